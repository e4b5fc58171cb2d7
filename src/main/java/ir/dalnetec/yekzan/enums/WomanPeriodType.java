/*
 * Gson enum for cycle phases, read from "0" to "4" and "6". No constant maps to "5".
 */
package ir.dalnetec.yekzan.enums;

import com.google.gson.annotations.SerializedName;

public enum WomanPeriodType {
    @SerializedName("0")
    Neutral,
    @SerializedName("1")
    Period,
    @SerializedName("2")
    PostPeriod,
    @SerializedName("3")
    PrePeriod,
    @SerializedName("4")
    Ovulation,
    @SerializedName("6")
    OvulationPeak;
}
