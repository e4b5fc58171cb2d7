package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One call price option, laid out like QuestionPrice; price stays a String, kept exactly as
 * received.
 */
public class CallPrice {

    @Expose
    @SerializedName("Id")
    private long id;

    /**
     * How much this option buys, as the Count of QuestionPrice.
     */
    @Expose
    @SerializedName("Count")
    private int count;

    @Expose
    @SerializedName("Price")
    private String price;

    @Expose
    @SerializedName("Currency")
    private String currency;

    @Expose
    @SerializedName("IsPopular")
    private boolean isPopular;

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

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPopular(boolean popular) {
        isPopular = popular;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "CallPrice{" +
                "id=" + id +
                ", isPopular=" + isPopular +
                ", count=" + count +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
