package ir.dalnetec.yekzan.interfaces;

import java.util.List;

/**
 * Delivers a list of strings; onLoadFailed signals the list could not be loaded.
 */
public interface ItemsCallback {

    void onItems(List<String> items);

    void onLoadFailed();
}
