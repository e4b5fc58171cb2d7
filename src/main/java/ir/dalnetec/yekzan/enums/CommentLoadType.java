/*
 * Gson reads comment load modes from the strings "0" to "3", in declaration order.
 */
package ir.dalnetec.yekzan.enums;

import com.google.gson.annotations.SerializedName;

public enum CommentLoadType {
    @SerializedName("0")
    First,
    @SerializedName("1")
    Old,
    @SerializedName("2")
    New,
    @SerializedName("3")
    Add;
}
