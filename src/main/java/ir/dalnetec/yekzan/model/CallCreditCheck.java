/*
 * Gson-mapped response that pairs a text message with a hasCredit flag, offering plain accessors
 * and a toString that lists both fields.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallCreditCheck {

    @Expose
    @SerializedName(value = "Text")
    private String text;

    /**
     * A primitive boolean read from the JSON key HasCredit, so it stays false when the key is
     * absent. The getter is named isHasCredit after the field.
     */
    @Expose
    @SerializedName(value = "HasCredit")
    private boolean hasCredit;

    public String getText() {
        return text;
    }

    public boolean isHasCredit() {
        return hasCredit;
    }

    public void setHasCredit(boolean hasCredit) {
        this.hasCredit = hasCredit;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "CallCreditCheck{" +
                "hasCredit=" + hasCredit +
                ", text='" + text + '\'' +
                '}';
    }
}
