/*
 * Gson-mapped price table holding a title, a subtitle, a currency label and a list of CallPrice
 * entries, with direct accessors and a toString that includes the entries.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CallPriceList {

    @Expose
    @SerializedName(value = "Title")
    private String title;

    @Expose
    @SerializedName(value = "SubTitle")
    private String subTitle;

    @Expose
    @SerializedName(value = "Currency")
    private String currency;

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList from the JSON Pricing
     * array and setPricing accepts only that concrete type. A missing key leaves it null.
     */
    @Expose
    @SerializedName(value = "Pricing")
    private ArrayList<CallPrice> pricing;

    public String getCurrency() {
        return currency;
    }

    public ArrayList<CallPrice> getPricing() {
        return pricing;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPricing(ArrayList<CallPrice> pricing) {
        this.pricing = pricing;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints pricing through ArrayList.toString, which calls toString on each CallPrice entry. A
     * null list prints as "null".
     */
    @Override
    public String toString() {
        return "CallPriceList{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", currency='" + currency + '\'' +
                ", pricing=" + pricing +
                '}';
    }
}
