package ir.dalnetec.yekzan.interfaces;

public interface LifecycleListener {
    /**
     * Pairs accepted and rejected notifications for the implementer.
     */
    void onAccepted();

    void onRejected();
}
