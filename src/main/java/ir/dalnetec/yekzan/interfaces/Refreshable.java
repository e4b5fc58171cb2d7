package ir.dalnetec.yekzan.interfaces;

public interface Refreshable {
    /**
     * Asks the implementer to reload its content.
     */
    void refresh();
}
