/*
 * Gson-mapped list of Article objects together with total item and page counts; addDataRange lets
 * later lists be appended to the one already held.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleGrid {

    @Expose
    @SerializedName(value = "TotalCount")
    private int totalCount;

    @Expose
    @SerializedName(value = "TotalPageCount")
    private int totalPageCount;

    @Expose
    @SerializedName(value = "Data")
    private List<Article> data;

    /**
     * When no list is held yet, the given list itself becomes the backing list, so later appends
     * change the caller's list. Otherwise its elements go to the end: held [a, b] plus given [c]
     * gives [a, b, c]. A null argument with a list already held throws NullPointerException from
     * addAll. The counts are not updated here.
     */
    public void addDataRange(List<Article> data){
        if(this.data == null){
            setData(data);
        }
        else{
            this.data.addAll(data);
        }
    }

    public List<Article> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setData(List<Article> data) {
        this.data = data;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
}
