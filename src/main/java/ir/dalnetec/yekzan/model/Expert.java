/*
 * Holds one record read from a keyed payload: text values, a numeric id, two Boolean flags, string
 * lists, and nested lists of ExpertArticle, ExpertQuestion and ExpertVideo entries. Gson fills the
 * annotated fields, or callers use the setters, and callers read values back through the getters
 * and toString. No method checks, converts or links any value to another. So every field may be
 * null except id, which is primitive and reads 0 until it is set.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data holder filled from a keyed payload. Each field's key string comes from the SerializedName
 * annotation, so renaming a Java field leaves the key it reads unchanged, while editing a
 * SerializedName string changes which key fills that field.
 */
public class Expert {

    @Expose
    @SerializedName("About")
    private String about;

    /**
     * A JSON array of strings maps here; when the key is absent Gson leaves the field null rather
     * than an empty list, so code that loops over it must check for null first, and the same holds
     * for each list field below.
     */
    @Expose
    @SerializedName("AcademicRecords")
    private List<String> academicRecords;

    @Expose
    @SerializedName("Address")
    private String address;

    @Expose
    @SerializedName("Aparat")
    private String aparat;

    @Expose
    @SerializedName("BackImage")
    private String backImage;

    @Expose
    @SerializedName("City")
    private String city;

    @Expose
    @SerializedName("EducationalRecords")
    private List<String> educationalRecords;

    @Expose
    @SerializedName("Email")
    private String email;

    /**
     * Gson maps each object in this array into an ExpertArticle element; the ExpertQuestion and
     * ExpertVideo lists below are filled the same way from their own keys.
     */
    @Expose
    @SerializedName("ExpertArticle")
    private List<ExpertArticle> expertArticle;

    @Expose
    @SerializedName("ExpertQuestion")
    private List<ExpertQuestion> expertQuestion;

    @Expose
    @SerializedName("ExpertVideo")
    private List<ExpertVideo> expertVideo;

    /**
     * Primitive long, so an absent Id key leaves it at 0 and a missing id cannot be told apart
     * from an id of 0.
     */
    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("ImageGallery")
    private List<String> imageGallery;

    @Expose
    @SerializedName("Instagram")
    private String instagram;

    /**
     * Boxed Boolean rather than boolean, so it has three states: true, false, and null when the
     * key is absent; unboxing getActiveCall() into a boolean throws NullPointerException in the
     * null case, and isActiveQuestion below behaves the same.
     */
    @Expose
    @SerializedName("IsActiveCall")
    private Boolean isActiveCall;

    @Expose
    @SerializedName("IsActiveQuestion")
    private Boolean isActiveQuestion;

    @Expose
    @SerializedName("JobPosition")
    private String jobPosition;

    @Expose
    @SerializedName("MainImage")
    private String mainImage;

    @Expose
    @SerializedName("MedicalSystemNumber")
    private String medicalSystemNumber;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Phone")
    private String phone;

    @Expose
    @SerializedName("Telegram")
    private String telegram;

    @Expose
    @SerializedName("WebSite")
    private String webSite;

    public String getAbout() {
        return this.about;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes elements
     * changes this object's list; the result is null if the list was never set.
     */
    public List<String> getAcademicRecords() {
        return this.academicRecords;
    }

    /**
     * The getter and setter names drop the "is" prefix of the field. The field name itself is not
     * used for mapping, because SerializedName carries the key.
     */
    public Boolean getActiveCall() {
        return this.isActiveCall;
    }

    public Boolean getActiveQuestion() {
        return this.isActiveQuestion;
    }

    public String getAddress() {
        return this.address;
    }

    public String getAparat() {
        return this.aparat;
    }

    public String getBackImage() {
        return this.backImage;
    }

    public String getCity() {
        return this.city;
    }

    public List<String> getEducationalRecords() {
        return this.educationalRecords;
    }

    public String getEmail() {
        return this.email;
    }

    public List<ExpertArticle> getExpertArticle() {
        return this.expertArticle;
    }

    public List<ExpertQuestion> getExpertQuestion() {
        return this.expertQuestion;
    }

    public List<ExpertVideo> getExpertVideo() {
        return this.expertVideo;
    }

    public long getId() {
        return this.id;
    }

    public List<String> getImageGallery() {
        return this.imageGallery;
    }

    public String getInstagram() {
        return this.instagram;
    }

    public String getJobPosition() {
        return this.jobPosition;
    }

    public String getMainImage() {
        return this.mainImage;
    }

    public String getMedicalSystemNumber() {
        return this.medicalSystemNumber;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getTelegram() {
        return this.telegram;
    }

    public String getWebSite() {
        return this.webSite;
    }

    public void setAbout(final String about) {
        this.about = about;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getAcademicRecords; every list setter here keeps its argument the same way.
     */
    public void setAcademicRecords(final List<String> academicRecords) {
        this.academicRecords = academicRecords;
    }

    /**
     * Accepts null as well as true or false, which puts the flag back into the same state as an
     * absent key.
     */
    public void setActiveCall(final Boolean isActiveCall) {
        this.isActiveCall = isActiveCall;
    }

    public void setActiveQuestion(final Boolean isActiveQuestion) {
        this.isActiveQuestion = isActiveQuestion;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setAparat(final String aparat) {
        this.aparat = aparat;
    }

    public void setBackImage(final String backImage) {
        this.backImage = backImage;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setEducationalRecords(final List<String> educationalRecords) {
        this.educationalRecords = educationalRecords;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setExpertArticle(final List<ExpertArticle> expertArticle) {
        this.expertArticle = expertArticle;
    }

    public void setExpertQuestion(final List<ExpertQuestion> expertQuestion) {
        this.expertQuestion = expertQuestion;
    }

    public void setExpertVideo(final List<ExpertVideo> expertVideo) {
        this.expertVideo = expertVideo;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setImageGallery(final List<String> imageGallery) {
        this.imageGallery = imageGallery;
    }

    public void setInstagram(final String instagram) {
        this.instagram = instagram;
    }

    public void setJobPosition(final String jobPosition) {
        this.jobPosition = jobPosition;
    }

    public void setMainImage(final String mainImage) {
        this.mainImage = mainImage;
    }

    public void setMedicalSystemNumber(final String medicalSystemNumber) {
        this.medicalSystemNumber = medicalSystemNumber;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setTelegram(final String telegram) {
        this.telegram = telegram;
    }

    public void setWebSite(final String webSite) {
        this.webSite = webSite;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, and list fields use each
        // list's own toString, which calls the element's toString. For example, an ArrayList
        // holding one ExpertVideo prints as [ExpertVideo{image='a', videoPath='b'}]. Fields appear
        // here in a different order from their declarations.
        return "Expert{" +
                "id=" + this.id +
                ", name='" + this.name + '\'' +
                ", mainImage='" + this.mainImage + '\'' +
                ", backImage='" + this.backImage + '\'' +
                ", city='" + this.city + '\'' +
                ", jobPosition='" + this.jobPosition + '\'' +
                ", isActiveCall=" + this.isActiveCall +
                ", isActiveQuestion=" + this.isActiveQuestion +
                ", about='" + this.about + '\'' +
                ", educationalRecords=" + this.educationalRecords +
                ", academicRecords=" + this.academicRecords +
                ", imageGallery=" + this.imageGallery +
                ", expertVideo=" + this.expertVideo +
                ", expertArticle=" + this.expertArticle +
                ", expertQuestion=" + this.expertQuestion +
                ", address='" + this.address + '\'' +
                ", phone='" + this.phone + '\'' +
                ", email='" + this.email + '\'' +
                ", webSite='" + this.webSite + '\'' +
                ", instagram='" + this.instagram + '\'' +
                ", telegram='" + this.telegram + '\'' +
                ", medicalSystemNumber='" + this.medicalSystemNumber + '\'' +
                ", aparat='" + this.aparat + '\'' +
                '}';
    }
}
