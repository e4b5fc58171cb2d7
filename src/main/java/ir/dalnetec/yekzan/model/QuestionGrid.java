/*
 * Carries one page of questions together with overall counts, read by Gson from the Data,
 * TotalCount and TotalPageCount keys. addDataRange appends a further page onto the held list, and
 * changeDataRange replaces its contents in place. Both methods adopt the given list itself when no
 * list is held yet. Neither method touches the two counts.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionGrid {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("Data")
    private List<Question> data;

    @Expose
    @SerializedName("TotalCount")
    private int totalCount;

    @Expose
    @SerializedName("TotalPageCount")
    private int totalPageCount;

    /////////////////////////////////////////////////////////////////////////
    // Other
    /////////////////////////////////////////////////////////////////////////

    public void addDataRange(List<Question> newData) {

        // With no list yet, the argument is stored by reference. Later appends therefore change
        // the caller's list object as well.
        if (data == null) {
            setData(newData);
        } else {
            // Appending mutates the held list, so that list must be modifiable. A null newData
            // makes addAll throw a NullPointerException.
            data.addAll(newData);
        }
    }

    public void changeDataRange(List<Question> newData) {

        if (data == null) {
            setData(newData);
        } else {
            // Clearing and then refilling keeps the same list instance. Anything already holding
            // the reference returned by getData sees the new contents without fetching it again.
            data.clear();
            data.addAll(newData);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Getter
    /////////////////////////////////////////////////////////////////////////

    public List<Question> getData() {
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

    public void setData(List<Question> data) {
        this.data = data;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
}
