/*
 * Describes one pricing option as Gson decodes it: a count, a price and a currency kept as
 * strings, an id, and a popularity flag. The accessors pass values straight through, and toString
 * lists all five fields for logging.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionPrice {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("Count")
    private int count;

    /**
     * Currency text for this single option, set independently of the currency on any list that
     * contains it.
     */
    @Expose
    @SerializedName("Currency")
    private String currency;

    @Expose
    @SerializedName("Id")
    private long id;

    /**
     * Filled from the JSON key IsPopular. The accessors use the bean form for booleans,
     * isPopular() and setPopular(), rather than getIsPopular.
     */
    @Expose
    @SerializedName("IsPopular")
    private boolean isPopular;

    /**
     * Kept as a String, so the value stays exactly as the server formats it and no arithmetic is
     * done on it here. Comparing or summing prices would first need parsing.
     */
    @Expose
    @SerializedName("Price")
    private String price;

    /////////////////////////////////////////////////////////////////////////
    // Getter
    /////////////////////////////////////////////////////////////////////////

    public int getCount() {
        return count;
    }

    public String getCurrency() {
        return currency;
    }

    public long getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public boolean isPopular() {
        return isPopular;
    }

    /////////////////////////////////////////////////////////////////////////
    // Setter
    /////////////////////////////////////////////////////////////////////////

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Assigns without this. because the parameter is named popular and so does not shadow the
     * field.
     */
    public void setPopular(boolean popular) {
        isPopular = popular;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /////////////////////////////////////////////////////////////////////////
    // Override Method
    /////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        return "QuestionPrice{" +
                "id=" + id +
                ", isPopular=" + isPopular +
                ", count=" + count +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
