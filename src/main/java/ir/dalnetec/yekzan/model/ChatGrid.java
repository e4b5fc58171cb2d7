/*
 * Gson-mapped list of Chat objects with total item and page counts. addDataRange appends later
 * lists and addDataRangeAtFirst prepends them.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatGrid {

    @Expose
    @SerializedName(value = "TotalCount")
    private int totalCount;

    @Expose
    @SerializedName(value = "TotalPageCount")
    private int totalPageCount;

    @Expose
    @SerializedName(value = "Data")
    private List<Chat> data;

    /**
     * With no held list, adopts the given list as the backing list. Otherwise it appends at the
     * end, and a null argument there throws NullPointerException.
     */
    public void addDataRange(List<Chat> data){
        if(this.data == null){
            setData(data);
        }
        else{
            this.data.addAll(data);
        }
    }

    /**
     * Inserts the given chats before the current ones and keeps their order: held [c, d] plus
     * given [a, b] gives [a, b, c, d]. It adopts the given list the same way when none is held.
     * The counts stay unchanged.
     */
    public void addDataRangeAtFirst(List<Chat> data){
        if(this.data == null){
            setData(data);
        }
        else{
            this.data.addAll(0,data);
        }
    }

    public List<Chat> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setData(List<Chat> data) {
        this.data = data;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
}
