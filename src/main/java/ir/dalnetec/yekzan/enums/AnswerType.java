/*
 * Gson enum for answer kinds, read from "audio" or "text".
 */
package ir.dalnetec.yekzan.enums;

import com.google.gson.annotations.SerializedName;

public enum AnswerType {
    @SerializedName("audio")
    Audio,
    @SerializedName("text")
    Text;
}
