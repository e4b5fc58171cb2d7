package ir.dalnetec.yekzan.interfaces;

/**
 * Pair of signals for showing and hiding a view.
 */
public interface VisibilityCallback {

    void onShow();

    void onHide();
}
