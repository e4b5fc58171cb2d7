/*
 * Gson enum for transaction kinds; each serialized name equals its constant's name.
 */
package ir.dalnetec.yekzan.enums;

import com.google.gson.annotations.SerializedName;

public enum TransactionType {

    @SerializedName("Positive")
    Positive,
    @SerializedName("Negative")
    Negative,
    @SerializedName("Encouragement")
    Encouragement;
}
