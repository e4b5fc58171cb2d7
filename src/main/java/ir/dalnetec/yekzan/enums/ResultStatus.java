/*
 * Gson enum for result severity, mapping the strings "0" to "3" onto Info to Success.
 */
package ir.dalnetec.yekzan.enums;

import com.google.gson.annotations.SerializedName;

public enum ResultStatus {
    @SerializedName("0")
    Info,
    @SerializedName("1")
    Warning,
    @SerializedName("2")
    Error,
    @SerializedName("3")
    Success;
}
