/*
 * Describes one entry of a transaction history as Gson decodes it. It holds a title, a price and a
 * date, the last two kept as strings exactly as received, and a TransactionType read from the
 * DisplayStatus key. The class has no logic beyond its accessors and toString, and nothing here
 * parses the date or the price.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.dalnetec.yekzan.enums.TransactionType;

public class Transaction {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("DisplayStatus")
    private TransactionType displayStatus;

    /**
     * A String rather than a number, so the value keeps the server's formatting and is not usable
     * in arithmetic without parsing.
     */
    @Expose
    @SerializedName("Price")
    private String price;

    @Expose
    @SerializedName("Title")
    private String title;

    /**
     * Raw date text in whatever format the JSON supplies. No parsing or validation happens here.
     */
    @Expose
    @SerializedName("TransactionDate")
    private String transactionDate;

    /////////////////////////////////////////////////////////////////////////
    // Getter
    /////////////////////////////////////////////////////////////////////////

    public TransactionType getDisplayStatus() {
        // Returns the enum bound to the DisplayStatus key. It is null when the JSON value matches
        // no TransactionType constant or the key is absent.
        return displayStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    /////////////////////////////////////////////////////////////////////////
    // Setter
    /////////////////////////////////////////////////////////////////////////

    public void setDisplayStatus(TransactionType displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    /////////////////////////////////////////////////////////////////////////
    // Override Method
    /////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // Prints every field, with null fields shown as the text null.
        return "Transaction{" +
                "title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", transactionDate='" + transactionDate + '\'' +
                ", displayStatus=" + displayStatus +
                '}';
    }
}
