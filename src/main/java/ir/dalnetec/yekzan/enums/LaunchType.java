/*
 * Gson enum for launch reasons, each read from the lowercase string in its annotation.
 */
package ir.dalnetec.yekzan.enums;

import com.google.gson.annotations.SerializedName;

public enum LaunchType {
    @SerializedName("question")
    QUESTION,
    @SerializedName("cancelpayment")
    CANCELPAYMENT,
    @SerializedName("call")
    CALL,
    @SerializedName("subscription")
    SUBSCRIPTION;
}
