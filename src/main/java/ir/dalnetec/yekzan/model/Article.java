/*
 * Gson-mapped article payload: each @Expose field takes its value from the JSON key named in its
 * SerializedName annotation. Getters and setters read and write the fields directly. toString
 * prints every field, including the nested related articles.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Article {

    @Expose
    @SerializedName(value = "Id")
    private long id;

    @Expose
    @SerializedName(value = "Title")
    private String title;

    @Expose
    @SerializedName(value = "Body")
    private String body;

    @Expose
    @SerializedName(value = "Summary")
    private String summary;

    @Expose
    @SerializedName(value = "CategoryId")
    private long categoryId;

    @Expose
    @SerializedName(value = "MainImage")
    private String mainImage;

    @Expose
    @SerializedName(value = "CategoryName")
    private String categoryName;

    /**
     * Read from the JSON key IsTop. The accessors are isTop and setTop, and a missing key leaves
     * the field false.
     */
    @Expose
    @SerializedName(value = "IsTop")
    private boolean isTop;

    /**
     * Filled from the JSON key RelatedWeblog, not RelatedArticles, and holds Article objects, so
     * the type nests inside itself. Gson leaves it null when the key is absent, so callers
     * iterating getRelatedArticles must allow for null.
     */
    @Expose
    @SerializedName(value = "RelatedWeblog")
    private List<Article> relatedArticles;

    /**
     * ShareTitle and ShareUrl are plain strings taken as given in the JSON; no code here combines
     * or checks them.
     */
    @Expose
    @SerializedName(value = "ShareTitle")
    private String shareTitle;

    @Expose
    @SerializedName(value = "ShareUrl")
    private String shareUrl;

    public String getBody() {
        return body;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getId() {
        return id;
    }

    public String getMainImage() {
        return mainImage;
    }

    public List<Article> getRelatedArticles() {
        return relatedArticles;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setRelatedArticles(List<Article> relatedArticles) {
        this.relatedArticles = relatedArticles;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * Builds the text by concatenation, so null fields print as "null". relatedArticles is printed
     * through List.toString, which calls Article.toString on each element. A two-level nesting is
     * therefore printed in full, and the whole body string appears as well, so the output can be
     * long.
     */
    @Override
    public String toString() {
        return "Article{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", summary='" + summary + '\'' +
                ", categoryId=" + categoryId +
                ", mainImage='" + mainImage + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", isTop=" + isTop +
                ", relatedArticles=" + relatedArticles +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}
