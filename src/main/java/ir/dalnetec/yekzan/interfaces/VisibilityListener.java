package ir.dalnetec.yekzan.interfaces;

public interface VisibilityListener {
    /**
     * Tells the implementer the request was accepted or rejected.
     */
    void onAccepted();

    void onRejected();
}
