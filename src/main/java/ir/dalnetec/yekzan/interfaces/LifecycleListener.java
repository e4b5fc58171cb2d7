package ir.dalnetec.yekzan.interfaces;

public interface LifecycleListener {
    /**
     * Pairs start and stop notifications for the implementer.
     */
    void onStart();

    void onStop();
}
