package ir.dalnetec.yekzan.interfaces;

/**
 * Pair of signals for the yes and no answers of a dialog.
 */
public interface VisibilityCallback {

    void onYes();

    void onNo();
}
