package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Short form of an article written by an expert, as listed on the expert page; the id opens the
 * full article.
 */
public class ExpertArticle {

    /**
     * SerializedName maps the server's capitalized keys. A reply without Id leaves 0, and a reply
     * without Title or Summary leaves null.
     */
    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("Summary")
    private String summary;

    public long getId() {
        return this.id;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Used for logs. A null title or summary prints as null.
     */
    @Override
    public String toString() {
        return "ExpertArticle{" +
                "id=" + this.id +
                ", title='" + this.title + '\'' +
                ", summary='" + this.summary + '\'' +
                '}';
    }
}
