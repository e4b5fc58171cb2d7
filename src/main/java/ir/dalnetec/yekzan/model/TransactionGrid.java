/*
 * Carries one page of transactions with overall item and page counts as Gson decodes them, and
 * lets pages be merged. addDataRange appends a later page onto the held list. No method here
 * replaces the list contents in place; setData swaps the reference instead. The counts change only
 * through JSON or their setters, and they are not recomputed when data grows.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionGrid {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("Data")
    private List<Transaction> data;

    @Expose
    @SerializedName("TotalCount")
    private int totalCount;

    @Expose
    @SerializedName("TotalPageCount")
    private int totalPageCount;

    /////////////////////////////////////////////////////////////////////////
    // Other
    /////////////////////////////////////////////////////////////////////////

    public void addDataRange(List<Transaction> newData) {

        // For the first page, the given list is adopted by reference, so the grid and the caller
        // share one list object.
        if (data == null) {
            setData(newData);
        } else {
            // Later pages are appended, which needs a held list that accepts additions. A null
            // newData makes addAll throw a NullPointerException, whereas on the first call it is
            // simply stored as null.
            data.addAll(newData);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Getter
    /////////////////////////////////////////////////////////////////////////

    public List<Transaction> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    /////////////////////////////////////////////////////////////////////////
    // Setter
    /////////////////////////////////////////////////////////////////////////

    public void setData(List<Transaction> data) {
        this.data = data;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    /////////////////////////////////////////////////////////////////////////
    // Override Method
    /////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // Prints the whole data list, each Transaction through its own toString. The output
        // therefore grows with the number of pages merged in.
        return "TransactionGrid{" +
                "data=" + data +
                ", totalCount=" + totalCount +
                ", totalPageCount=" + totalPageCount +
                '}';
    }
}
