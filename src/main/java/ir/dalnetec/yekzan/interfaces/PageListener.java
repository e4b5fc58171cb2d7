package ir.dalnetec.yekzan.interfaces;

public interface PageListener {
    /**
     * Called with the HTTP code, or 0 when the server was not reached.
     */
    void onMemberInfoFailed(int code);

    void onMemberInfoSaved();
}
