/*
 * Groups pricing options under a title and subtitle, with one currency for the list as a whole, as
 * Gson decodes them from the Pricing, Title, SubTitle and Currency keys. Each QuestionPrice also
 * carries its own currency. The two are set independently, and nothing here keeps them consistent.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionPriceList {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("Currency")
    private String currency;

    /**
     * Declared as ArrayList rather than List, so Gson creates an ArrayList and setPricing accepts
     * only that type. The getter hands out this same list, not a copy.
     */
    @Expose
    @SerializedName("Pricing")
    private ArrayList<QuestionPrice> pricing;

    @Expose
    @SerializedName("SubTitle")
    private String subTitle;

    /**
     * Heading text for the whole group. It stays null when the JSON omits the Title key.
     */
    @Expose
    @SerializedName("Title")
    private String title;

    /////////////////////////////////////////////////////////////////////////
    // Getter
    /////////////////////////////////////////////////////////////////////////

    public String getCurrency() {
        return currency;
    }

    public ArrayList<QuestionPrice> getPricing() {
        return pricing;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /////////////////////////////////////////////////////////////////////////
    // Setter
    /////////////////////////////////////////////////////////////////////////

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPricing(ArrayList<QuestionPrice> pricing) {
        this.pricing = pricing;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /////////////////////////////////////////////////////////////////////////
    // Override Method
    /////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // Prints the pricing entries through ArrayList's own toString. Each entry appears through
        // QuestionPrice.toString inside one bracketed, comma-separated list.
        return "QuestionPriceList{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", currency='" + currency + '\'' +
                ", pricing=" + pricing +
                '}';
    }
}
