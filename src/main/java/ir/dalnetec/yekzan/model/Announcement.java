/*
 * Realm-persisted announcement record whose fields Gson fills from the JSON keys named in each
 * SerializedName annotation. Every field carries @Expose, so all ten are kept when Gson is built
 * to skip fields without that annotation. The copy constructor builds a new instance from an
 * existing one by passing each getter's result to the matching setter.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;

public class Announcement extends RealmObject {

    /**
     * Realm needs a public no-argument constructor on RealmObject subclasses, and Gson uses it to
     * instantiate the class before filling the fields.
     */
    public Announcement(){}

    /**
     * Copies the ten fields in order, from id to notificationId. A null argument throws
     * NullPointerException on the first getter call. A field added to the class is left at its
     * default in the copy unless a line is added here.
     */
    public Announcement(Announcement announcement){
        setId(announcement.getId());
        setTitle(announcement.getTitle());
        setDescription(announcement.getDescription());
        setUrl(announcement.getUrl());
        setType(announcement.getType());
        setPriority(announcement.getPriority());
        setStartDate(announcement.getStartDate());
        setEndDate(announcement.getEndDate());
        setEnable(announcement.isEnable());
        setNotificationId(announcement.getNotificationId());
    }

    @Expose
    @SerializedName(value = "Id")
    private long id;

    @Expose
    @SerializedName(value = "NotificationId")
    private long notificationId;

    /**
     * The JSON key IsEnable maps here, but the accessors are named isEnable and setEnable, so the
     * setter drops the "is" prefix.
     */
    @Expose
    @SerializedName(value = "IsEnable")
    private boolean isEnable;

    /**
     * A primitive int, so a missing Priority key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName(value = "Priority")
    private int priority;

    @Expose
    @SerializedName(value = "Title")
    private String title;

    @Expose
    @SerializedName(value = "Description")
    private String description;

    @Expose
    @SerializedName(value = "Type")
    private String type;

    @Expose
    @SerializedName(value = "Url")
    private String url;

    /**
     * Both dates are java.util.Date, so how their JSON text is parsed depends on the date settings
     * of the Gson instance that reads them.
     */
    @Expose
    @SerializedName(value = "EndDate")
    private Date endDate;

    @Expose
    @SerializedName(value = "StartDate")
    private Date startDate;

    public String getDescription() {
        return description;
    }

    public Date getEndDate() {
        return endDate;
    }

    public long getId() {
        return id;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public int getPriority() {
        return priority;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
