/*
 * Gson enum for the kind of an entity field, read from the strings "0" to "6". The number each
 * constant maps to follows its declaration order.
 */
package ir.dalnetec.yekzan.enums;

import com.google.gson.annotations.SerializedName;

public enum EntityFieldType {

    @SerializedName("0")
    SingleLineText,
    @SerializedName("1")
    MultiLineText,
    @SerializedName("2")
    YesNo,
    @SerializedName("3")
    Dropdown,
    @SerializedName("4")
    File,
    @SerializedName("5")
    BoundedData,
    @SerializedName("6")
    List;
}
