/*
 * Delivers a QuestionPriceList through onPriceList, or calls onError with no detail.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.QuestionPriceList;

public interface PriceListCallback {
    void onPriceList(QuestionPriceList priceList);

    void onError();
}
