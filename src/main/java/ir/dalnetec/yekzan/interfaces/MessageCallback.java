package ir.dalnetec.yekzan.interfaces;

public interface MessageCallback {
    /**
     * Receives the login code read from an SMS.
     */
    void onCodeReceived(String code);
}
