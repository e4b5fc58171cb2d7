/*
 * Gson-mapped custom field description holding an id, title, options text, value, key and an
 * EntityFieldType control type. It offers plain accessors and a toString.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.dalnetec.yekzan.enums.EntityFieldType;

public class CustomField {

    @Expose
    @SerializedName(value = "Id")
    private String id;

    @SerializedName(value = "Title")
    String title;

    /**
     * Options arrives as a single String; any list structure inside it is not parsed here.
     */
    @SerializedName(value = "Options")
    String options;

    @SerializedName(value = "Value")
    String value;

    @SerializedName(value = "Key")
    String key;

    /**
     * Gson maps the ControlType value onto an EntityFieldType constant. A value that matches no
     * constant leaves the field null, so callers should expect null.
     */
    @SerializedName(value = "ControlType")
    EntityFieldType controlType;

    public EntityFieldType getControlType() {
        return controlType;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setControlType(EntityFieldType controlType) {
        this.controlType = controlType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The printed label reads CustomFieldDao, not the class name, and id and key are shown quoted.
     */
    @Override
    public String toString() {
        return "CustomFieldDao{" +
                "id='" + id + '\'' +
                ", controlType=" + controlType +
                ", title='" + title + '\'' +
                ", options='" + options + '\'' +
                ", value='" + value + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
