/*
 * Gson-mapped chat summary holding an id, an author name, an avatar image, a title, creation date
 * text and two comment counters. Plain accessors read and write them, and toString prints them
 * field by field.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chat {

    @Expose
    @SerializedName(value = "Id")
    private long id;

    @Expose
    @SerializedName(value = "FullName")
    private String fullName;

    /**
     * The field and its accessors are spelled avatarImgae while the JSON key is AvatarImage.
     * Callers must use getAvatarImgae and setAvatarImgae, and the toString label repeats that
     * spelling.
     */
    @Expose
    @SerializedName(value = "AvatarImage")
    private String avatarImgae;

    @Expose
    @SerializedName(value = "Title")
    private String title;

    /**
     * Kept as a String, so the date text arrives exactly as written in the JSON and no parsing or
     * time-zone conversion happens here.
     */
    @Expose
    @SerializedName(value = "LocalCreateDate")
    private String localCreateDate;

    /**
     * CommentCountNew and CommentCount are separate JSON values. The class does not relate them,
     * so nothing here keeps commentCountNew at or below commentCount.
     */
    @Expose
    @SerializedName(value = "CommentCountNew")
    private int commentCountNew;

    @Expose
    @SerializedName(value = "CommentCount")
    private int commentCount;

    public String getAvatarImgae() {
        return avatarImgae;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCommentCountNew() {
        return commentCountNew;
    }

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public String getLocalCreateDate() {
        return localCreateDate;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatarImgae(String avatarImgae) {
        this.avatarImgae = avatarImgae;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentCountNew(int commentCountNew) {
        this.commentCountNew = commentCountNew;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalCreateDate(String localCreateDate) {
        this.localCreateDate = localCreateDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints all seven fields by concatenation; null strings appear as "null".
     */
    @Override
    public String toString() {
        return "Chat{" +
                "id=" + id +
                ", fullName='" + fullName + '\'' +
                ", avatarImgae='" + avatarImgae + '\'' +
                ", title='" + title + '\'' +
                ", localCreateDate='" + localCreateDate + '\'' +
                ", commentCountNew=" + commentCountNew +
                ", commentCount=" + commentCount +
                '}';
    }
}
