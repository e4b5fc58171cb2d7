/*
 * Wraps the outcome of a server call as Gson reads it: a ResultStatus with its display title, a
 * message text, and a payload under Data. Because data is typed Object, Gson has no concrete class
 * to build for it. A JSON object there comes back as Gson's generic map structure, and a JSON
 * array comes back as a list, so the caller must convert it again into a model class.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.dalnetec.yekzan.enums.ResultStatus;

public class ResultMessage {

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("Data")
    private Object data;

    /**
     * Message text as received from the server. This class never creates or checks it.
     */
    @Expose
    @SerializedName("MessageText")
    private String messageText;

    /**
     * A status value that matches no ResultStatus constant, or a missing key, decodes to null.
     */
    @Expose
    @SerializedName("Status")
    private ResultStatus status;

    @Expose
    @SerializedName("StatusTitle")
    private String statusTitle;

    /////////////////////////////////////////////////////////////////////////
    // Getter
    /////////////////////////////////////////////////////////////////////////

    public Object getData() {
        // Returns the payload untyped, so the caller must check or convert its runtime type before
        // use.
        return data;
    }

    public String getMessageText() {
        return messageText;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    /////////////////////////////////////////////////////////////////////////
    // Setter
    /////////////////////////////////////////////////////////////////////////

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setStatus(ResultStatus status) {
        this.status = status;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    /////////////////////////////////////////////////////////////////////////
    // Override Method
    /////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // Prints data through its own toString, so a decoded map shows its keys and values in map
        // form.
        return "ResultMessage{" +
                "messageText='" + messageText + '\'' +
                ", status=" + status +
                ", statusTitle='" + statusTitle + '\'' +
                ", data=" + data +
                '}';
    }
}
