/*
 * Realm-persisted category record filled by Gson from JSON. The no-argument constructor stamps
 * lastModified with the current time. toString reports only id, title, etype and image.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;

public class Category extends RealmObject {

    @Expose
    @SerializedName(value = "Id")
    private long id;

    /**
     * The JSON key is EType, while the field and accessors use the spelling etype.
     */
    @Expose
    @SerializedName(value = "EType")
    private String etype;

    @Expose
    @SerializedName(value = "Image")
    private String image;

    @Expose
    @SerializedName(value = "Title")
    private String title;

    /**
     * A primitive int from DirectContents, so an absent key leaves it at 0.
     */
    @Expose
    @SerializedName(value = "DirectContents")
    private int directContents;

    private Date lastModified;

    /**
     * Runs on every construction, including when Gson or Realm instantiate the class through this
     * constructor, so lastModified is never null right after creation. A later setLastModified
     * replaces it.
     */
    public Category() {
        setLastModified(new Date());
    }

    public int getDirectContents() {
        return directContents;
    }

    public String getEtype() {
        return etype;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public String getTitle() {
        return title;
    }

    public void setDirectContents(int directContents) {
        this.directContents = directContents;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Omits directContents and lastModified, so two categories that differ only in those fields
     * print the same.
     */
    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", etype='" + etype + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
