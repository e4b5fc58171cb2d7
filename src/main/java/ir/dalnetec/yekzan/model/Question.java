/*
 * Holds one question and its answer as Gson reads them from or writes them to JSON, with each
 * field bound to a capitalised key through @SerializedName. The answer can carry text, a file with
 * a duration, or both, labelled by an AnswerType and a QuestionStatus. The record nests more
 * Question objects as related questions, so one JSON object can hold a small tree. The getters and
 * setters pass values through without checks, and toString prints every field, including each
 * nested question in full.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.dalnetec.yekzan.enums.AnswerType;
import ir.dalnetec.yekzan.enums.QuestionStatus;

import java.util.List;

public class Question {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("AnswerBody")
    private String answerBody;

    @Expose
    @SerializedName("AnswerByImage")
    private String answerByImage;

    @Expose
    @SerializedName("AnswerByName")
    private String answerByName;

    @Expose
    @SerializedName("AnswerFile")
    private String answerFile;

    /**
     * Length in seconds of the file named by answerFile. As a primitive int it stays 0 when the
     * key is missing from the JSON, so 0 cannot be told apart from an absent value.
     */
    @Expose
    @SerializedName("AnswerFileDurationInSecond")
    private int answerFileDurationInSecond;

    /**
     * Gson maps the JSON value onto a QuestionStatus constant. A value that matches no constant,
     * or a missing key, leaves the field null, so callers should allow for null here.
     */
    @Expose
    @SerializedName("AnswerStatusCode")
    private QuestionStatus answerStatusCode;

    @Expose
    @SerializedName("AnswerType")
    private AnswerType answerType;

    /**
     * Identifier from the JSON Id key. It stays 0 when the key is missing, because a long has no
     * null.
     */
    @Expose
    @SerializedName("Id")
    private long id;

    /**
     * Bound to the JSON key AnswerByJobPosition even though the field and its accessors are named
     * jobPosition. Renaming the field leaves the wire format unchanged, but editing the annotation
     * changes it.
     */
    @Expose
    @SerializedName("AnswerByJobPosition")
    private String jobPosition;

    /**
     * Nested questions of the same type, which Gson builds recursively. The list is null rather
     * than empty when the key is absent, so check for null before iterating.
     */
    @Expose
    @SerializedName("RelatedQuestion")
    private List<Question> relatedQuestion;

    @Expose
    @SerializedName("ShareTitle")
    private String shareTitle;

    /**
     * Kept exactly as received. Nothing in this class builds or checks the URL or the title that
     * goes with it.
     */
    @Expose
    @SerializedName("ShareUrl")
    private String shareUrl;

    @Expose
    @SerializedName("Title")
    private String title;

    /////////////////////////////////////////////////////////////////////////
    // Getter
    /////////////////////////////////////////////////////////////////////////

    public String getAnswerBody() {
        return answerBody;
    }

    public String getAnswerByImage() {
        return answerByImage;
    }

    public String getAnswerByName() {
        return answerByName;
    }

    public String getAnswerFile() {
        return answerFile;
    }

    public int getAnswerFileDurationInSecond() {
        return answerFileDurationInSecond;
    }

    public QuestionStatus getAnswerStatusCode() {
        return answerStatusCode;
    }

    public AnswerType getAnswerType() {
        return answerType;
    }

    public long getId() {
        return id;
    }

    public String getJobPosition() {
        return jobPosition;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes entries changes
     * this question's related list.
     */
    public List<Question> getRelatedQuestion() {
        return relatedQuestion;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    /////////////////////////////////////////////////////////////////////////
    // Setter
    /////////////////////////////////////////////////////////////////////////

    public void setAnswerBody(String answerBody) {
        this.answerBody = answerBody;
    }

    public void setAnswerByImage(String answerByImage) {
        this.answerByImage = answerByImage;
    }

    public void setAnswerByName(String answerByName) {
        this.answerByName = answerByName;
    }

    public void setAnswerFile(String answerFile) {
        this.answerFile = answerFile;
    }

    public void setAnswerFileDurationInSecond(int answerFileDurationInSecond) {
        this.answerFileDurationInSecond = answerFileDurationInSecond;
    }

    public void setAnswerStatusCode(QuestionStatus answerStatusCode) {
        this.answerStatusCode = answerStatusCode;
    }

    public void setAnswerType(AnswerType answerType) {
        this.answerType = answerType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJobPosition(String jobPosition) {
        this.jobPosition = jobPosition;
    }

    public void setRelatedQuestion(List<Question> relatedQuestion) {
        this.relatedQuestion = relatedQuestion;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /////////////////////////////////////////////////////////////////////////
    // Override Method
    /////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // String concatenation prints null fields as the text null. It calls toString on each
        // related question, so the output grows with the size and depth of the nested tree.
        return "Question{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", answerByName='" + answerByName + '\'' +
                ", answerByImage='" + answerByImage + '\'' +
                ", answerStatusCode=" + answerStatusCode +
                ", answerBody='" + answerBody + '\'' +
                ", answerFile='" + answerFile + '\'' +
                ", answerType=" + answerType +
                ", relatedQuestion=" + relatedQuestion +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", answerFileDurationInSecond=" + answerFileDurationInSecond +
                ", jobPosition='" + jobPosition + '\'' +
                '}';
    }
}
