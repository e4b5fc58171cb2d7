package ir.dalnetec.yekzan.interfaces;

public interface MessageCallback {
    /**
     * Receives a text message to show to the user.
     */
    void showMessage(String message);
}
