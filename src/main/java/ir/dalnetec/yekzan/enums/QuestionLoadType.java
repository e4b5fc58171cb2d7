/*
 * Gson enum for question load modes, read from the strings "0", "1" and "2".
 */
package ir.dalnetec.yekzan.enums;

import com.google.gson.annotations.SerializedName;

public enum  QuestionLoadType {
        @SerializedName("0")
        NewFresh,
        @SerializedName("1")
        LoadMore,
        @SerializedName("2")
        LoadByCategory;
}
