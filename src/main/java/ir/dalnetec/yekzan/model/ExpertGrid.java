/*
 * Holds one page of Expert records with the total item count and page count from the same payload.
 * addDataRange appends later pages into the held list, while the two counts keep whatever was last
 * set.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpertGrid {

    @Expose
    @SerializedName("Data")
    private List<Expert> data;

    @Expose
    @SerializedName("TotalCount")
    private int totalCount;

    @Expose
    @SerializedName("TotalPageCount")
    private int totalPageCount;

    /**
     * With no list held yet it adopts the passed list itself. After that, addAll appends into that
     * same list, which also changes the list the first caller passed. For example, 10 held plus 10
     * passed gives 20, and the counts stay as they were. A null argument stays null when nothing
     * is held, and throws NullPointerException once a list is held.
     */
    public void addDataRange(final List<Expert> experts) {
        if (this.data == null) {
            this.setData(experts);
        } else {
            this.data.addAll(experts);
        }
    }

    public List<Expert> getData() {
        return this.data;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getTotalPageCount() {
        return this.totalPageCount;
    }

    public void setData(final List<Expert> data) {
        this.data = data;
    }

    public void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPageCount(final int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
}
