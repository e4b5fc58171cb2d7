/*
 * Supplies the category list for one category type and id, with a local cache in front of the
 * network. loadCategories first asks DataRepository for a fresh cached list. When the cache has
 * nothing, it fetches from the server, saves the result, and then passes it on, forwarding any
 * result message. When the cache has data, it passes the cached list at once and refreshes the
 * cache in the background.
 */
package ir.dalnetec.yekzan.utility.helper;

import ir.dalnetec.yekzan.interfaces.CategoryCallback;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.config.AppConfig;

import java.util.List;

public class TeamListRequest {
    private int categoryId;
    private String categoryType;

    public TeamListRequest(int categoryId, String categoryType) {
        this.categoryId = categoryId;
        this.categoryType = categoryType;
    }

    public void loadCategories(final CategoryCallback callback) {
        // categoryId is used only for this cache lookup. The network fetch below is keyed by
        // categoryType alone.
        List<Category> list = new DataRepository().getCategoriesIfFresh(categoryType, categoryId);
        // A null or empty cache both go to the network. The caller then waits for the fetch
        // instead of receiving an immediate list.
        if (list == null || list.size() == 0) {
            ServiceApiCalls.fetchCategories(AppConfig.getInstance().getToken(), categoryType, new CategoryCallback() {
                @Override
                public void onCategories(List<Category> categories) {
                    // The result is saved before the caller sees it, so a later call can be served
                    // from the cache.
                    new DataRepository().saveCategories(categories);
                    callback.onCategories(categories);
                }

                @Override
                public void onResult(ResultMessage resultMessage) {
                    callback.onResult(resultMessage);
                }
            });
        } else {
            // serve the cached list at once and refresh the cache in the background
            callback.onCategories(list);
            ServiceApiCalls.fetchCategories(AppConfig.getInstance().getToken(), categoryType, new CategoryCallback() {
                @Override
                public void onCategories(List<Category> categories) {

                    new DataRepository().saveCategories(categories);
                }

                // Background refresh failures are dropped. The caller has already received the
                // cached list.
                @Override
                public void onResult(ResultMessage resultMessage) {
                }
            });
        }
    }
}
