package ir.dalnetec.yekzan.interfaces;

public interface Navigator {
    /**
     * Tells the implementer the request was accepted; onRejected when it was not.
     */
    void onAccepted();

    void onRejected();
}
