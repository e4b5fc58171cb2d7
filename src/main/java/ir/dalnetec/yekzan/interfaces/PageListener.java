package ir.dalnetec.yekzan.interfaces;

public interface PageListener {
    /**
     * Called with the index of the new page.
     */
    void onPageChanged(int position);

    void onPageReset();
}
