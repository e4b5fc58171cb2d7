/*
 * Gson-mapped comment with an id, body text, the author's full name, an avatar image and creation
 * date text. Plain accessors read and write these, and toString lists all five fields.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {

    @Expose
    @SerializedName(value = "Id")
    private long id;

    /**
     * Body text is stored as received, with no trimming or length limit applied here.
     */
    @Expose
    @SerializedName(value = "Body")
    private String body;

    @Expose
    @SerializedName(value = "FullName")
    private String fullName;

    @Expose
    @SerializedName(value = "AvatarImage")
    private String avatarImage;

    /**
     * A String rather than a Date, so the creation date keeps whatever format the JSON uses.
     */
    @Expose
    @SerializedName(value = "CreateDate")
    private String createDate;

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getBody() {
        return body;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Concatenates every field, so a null body or name prints as "null".
     */
    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id +
                ", body='" + body + '\'' +
                ", fullName='" + fullName + '\'' +
                ", avatarImage='" + avatarImage + '\'' +
                ", createDate='" + createDate + '\'' +
                '}';
    }
}
