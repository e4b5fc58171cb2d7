package ir.dalnetec.yekzan.interfaces;

public interface Refreshable {
    /**
     * Tells the implementer the screen's tutorial is done or was already seen.
     */
    void onTutorialDone();
}
