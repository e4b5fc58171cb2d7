/*
 * Listener that receives either a list of Category objects or a ResultMessage.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.ResultMessage;

import java.util.List;

public interface CategoryCallback {

    void onCategories(List<Category> categories);

    void onResult(ResultMessage resultMessage);
}
