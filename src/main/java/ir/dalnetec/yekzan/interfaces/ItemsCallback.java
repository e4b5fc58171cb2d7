package ir.dalnetec.yekzan.interfaces;

import java.util.List;

/**
 * Delivers a list of strings; onClear signals the list was emptied.
 */
public interface ItemsCallback {

    void onItems(List<String> items);

    void onClear();
}
