package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question the expert has answered, as listed on the expert page; the id opens the question.
 */
public class ExpertQuestion {

    /**
     * A reply without Id leaves 0. A reply without Title leaves title null, and toString then
     * returns null.
     */
    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("Title")
    private String title;

    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * The list on the expert page is a plain ArrayAdapter, which shows this text as the row.
     */
    @Override
    public String toString() {
        return this.title;
    }
}
