package ir.dalnetec.yekzan.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * One price option; price stays a String, so its text is kept exactly as received and no sums are
 * done on it.
 */
public class QuestionPrice {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @a_2
    @c_2("Count")
    private int count;

    @a_2
    @c_2("Currency")
    private String currency;

    @a_2
    @c_2("Id")
    private long id;

    /**
     * The getter is isPopular() and the setter setPopular(); both read and write this one field.
     */
    @a_2
    @c_2("IsPopular")
    private boolean isPopular;

    /**
     * Text beside the separate currency field; no parsing happens here, so a value that is not a
     * number is still stored.
     */
    @a_2
    @c_2("Price")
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
