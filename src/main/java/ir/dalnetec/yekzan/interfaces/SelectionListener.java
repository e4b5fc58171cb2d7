package ir.dalnetec.yekzan.interfaces;

public interface SelectionListener {
    /**
     * Called with the latest version code.
     */
    void onVersionCode(int code);

    void onVersionUnknown();
}
