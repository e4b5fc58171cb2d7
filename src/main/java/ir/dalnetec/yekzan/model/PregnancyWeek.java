/*
 * Holds the text for one pregnancy week as a Realm-storable, Gson-mapped, serializable record:
 * title, main image, week number, three fetus measurements and a body, all strings, plus a local
 * lastModified timestamp. Both constructors stamp lastModified with the current time. The copy
 * constructor copies every text field but not the source's timestamp. Getters, setters, the copy
 * constructor and toString go through the realmGet$/realmSet$ accessors, which here read and write
 * the private fields.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ir_dalnetec_yekzan_model_PregnancyWeekRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.Date;

public class PregnancyWeek extends RealmObject implements ir_dalnetec_yekzan_model_PregnancyWeekRealmProxyInterface, Serializable {

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("MainImage")
    private String mainImage;

    /**
     * Kept as a String like the fetus measurements below; nothing here converts it to a number, so
     * ordering or arithmetic must parse it first.
     */
    @Expose
    @SerializedName("WeekNumber")
    private String weekNumber;

    @Expose
    @SerializedName("FetusSize")
    private String fetusSize;

    @Expose
    @SerializedName("FetusWeight")
    private String fetusWeight;

    @Expose
    @SerializedName("FetusHeight")
    private String fetusHeight;

    @Expose
    @SerializedName("Body")
    private String body;

    private Date lastModified;

    public PregnancyWeek() {
        // This runs before any field is assigned. It does anything only when the runtime object
        // also implements RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Set after the proxy check so every new instance starts with its creation time rather
        // than null.
        realmSet$lastModified(new Date());
    }

    /**
     * Copies the seven text fields through other's accessors; a null other throws
     * NullPointerException at the first read.
     */
    public PregnancyWeek(PregnancyWeek other) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$title(other.realmGet$title());
        realmSet$mainImage(other.realmGet$mainImage());
        realmSet$weekNumber(other.realmGet$weekNumber());
        realmSet$fetusSize(other.realmGet$fetusSize());
        realmSet$fetusWeight(other.realmGet$fetusWeight());
        realmSet$fetusHeight(other.realmGet$fetusHeight());
        realmSet$body(other.realmGet$body());
        // Takes a new timestamp instead of other's, so a copy made a minute after its source
        // reports a lastModified one minute later. Call setLastModified afterwards to keep the
        // source's time.
        realmSet$lastModified(new Date());
    }

    public String getBody() {
        return realmGet$body();
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    public String getFetusHeight() {
        return realmGet$fetusHeight();
    }

    public void setFetusHeight(String fetusHeight) {
        realmSet$fetusHeight(fetusHeight);
    }

    public String getFetusSize() {
        return realmGet$fetusSize();
    }

    public void setFetusSize(String fetusSize) {
        realmSet$fetusSize(fetusSize);
    }

    public String getFetusWeight() {
        return realmGet$fetusWeight();
    }

    public void setFetusWeight(String fetusWeight) {
        realmSet$fetusWeight(fetusWeight);
    }

    /**
     * As written here, realmGet$lastModified hands back the stored Date object itself, and Date is
     * mutable, so changing the returned value changes this record's timestamp.
     */
    public Date getLastModified() {
        return realmGet$lastModified();
    }

    public void setLastModified(Date lastModified) {
        realmSet$lastModified(lastModified);
    }

    public String getMainImage() {
        return realmGet$mainImage();
    }

    public void setMainImage(String mainImage) {
        realmSet$mainImage(mainImage);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getWeekNumber() {
        return realmGet$weekNumber();
    }

    public void setWeekNumber(String weekNumber) {
        realmSet$weekNumber(weekNumber);
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public String realmGet$fetusHeight() {
        return fetusHeight;
    }

    @Override
    public String realmGet$fetusSize() {
        return fetusSize;
    }

    @Override
    public String realmGet$fetusWeight() {
        return fetusWeight;
    }

    @Override
    public Date realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public String realmGet$mainImage() {
        return mainImage;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$weekNumber() {
        return weekNumber;
    }

    public void realmSet$body(String value) {
        body = value;
    }

    public void realmSet$fetusHeight(String value) {
        fetusHeight = value;
    }

    public void realmSet$fetusSize(String value) {
        fetusSize = value;
    }

    public void realmSet$fetusWeight(String value) {
        fetusWeight = value;
    }

    public void realmSet$lastModified(Date value) {
        lastModified = value;
    }

    public void realmSet$mainImage(String value) {
        mainImage = value;
    }

    public void realmSet$title(String value) {
        title = value;
    }

    public void realmSet$weekNumber(String value) {
        weekNumber = value;
    }

    /**
     * Quotes every text field and leaves out lastModified; a missing title prints as title='null'.
     */
    @Override
    public String toString() {
        return "PregnancyWeek{" +
                "title='" + realmGet$title() + '\'' +
                ", mainImage='" + realmGet$mainImage() + '\'' +
                ", weekNumber='" + realmGet$weekNumber() + '\'' +
                ", fetusSize='" + realmGet$fetusSize() + '\'' +
                ", fetusWeight='" + realmGet$fetusWeight() + '\'' +
                ", fetusHeight='" + realmGet$fetusHeight() + '\'' +
                ", body='" + realmGet$body() + '\'' +
                '}';
    }
}
