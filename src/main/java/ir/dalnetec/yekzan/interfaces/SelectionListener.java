package ir.dalnetec.yekzan.interfaces;

public interface SelectionListener {
    /**
     * Called with the index of the selected item.
     */
    void onSelect(int position);

    void onClear();
}
