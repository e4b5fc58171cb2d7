package ir.dalnetec.yekzan.interfaces;

public interface VisibilityListener {
    /**
     * Tells the implementer it has become visible or hidden.
     */
    void onShow();

    void onHide();
}
