/*
 * Gson enum for a question's state, read from "answered" or "noanswered".
 */
package ir.dalnetec.yekzan.enums;

import com.google.gson.annotations.SerializedName;

public enum  QuestionStatus {
    @SerializedName("answered")
    Answered,
    @SerializedName("noanswered")
    NotAnswered;
}
