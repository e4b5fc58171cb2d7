package ir.dalnetec.yekzan.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.util.ArrayList;

/**
 * A titled price list; the currency here sits beside each entry's own currency and the two are
 * never checked against each other.
 */
public class QuestionPriceList {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @a_2
    @c_2("Currency")
    private String currency;

    /**
     * Declared as ArrayList rather than List, so any value put in through the setter must be an
     * ArrayList.
     */
    @a_2
    @c_2("Pricing")
    private ArrayList<QuestionPrice> pricing;

    @a_2
    @c_2("SubTitle")
    private String subTitle;

    @a_2
    @c_2("Title")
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
        return "QuestionPriceList{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", currency='" + currency + '\'' +
                ", pricing=" + pricing +
                '}';
    }
}
