/*
 * Holds one member's health details as a Realm-storable, Gson-mapped, Java-serializable record. It
 * stores a disease text, marital and pregnancy flags, birth year, weight, height, three history
 * flags, a free description and an id. Every public getter and setter, the copy constructor and
 * toString go through the realmGet$/realmSet$ accessors instead of touching fields. So a subclass
 * that overrides those accessors changes where values are read and written for all of them. In
 * this class the accessors simply read and write the private fields.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ir_dalnetec_yekzan_model_MemberHealthInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The realmGet$ methods below override the proxy interface this class implements. A new persisted
 * field needs its own accessor pair here, plus a line in the copy constructor and in toString.
 */
public class MemberHealthInfo extends RealmObject implements ir_dalnetec_yekzan_model_MemberHealthInfoRealmProxyInterface, Serializable {
    @Expose
    @SerializedName("Disease")
    private String disease;

    /**
     * Boolean rather than boolean, like the other flags and the Integer measurements, so an absent
     * value stays null instead of reading as false or 0.
     */
    @Expose
    @SerializedName("IsMarried")
    private Boolean isMarried;

    @Expose
    @SerializedName("IsPregnant")
    private Boolean isPregnant;

    @Expose
    @SerializedName("BirthYear")
    private Integer birthYear;

    @Expose
    @SerializedName("Weight")
    private Integer weight;

    @Expose
    @SerializedName("Height")
    private Integer height;

    @Expose
    @SerializedName("HasPregHistory")
    private Boolean hasPregHistory;

    @Expose
    @SerializedName("HasChildBirthHistory")
    private Boolean hasChildBirthHistory;

    @Expose
    @SerializedName("HasAbortionHistory")
    private Boolean hasAbortionHistory;

    @Expose
    @SerializedName("CommonDesc")
    private String commonDesc;

    /**
     * The only primitive field: when no Id is supplied it stays 0, and the copy constructor always
     * copies it, zero included.
     */
    @Expose
    @SerializedName("Id")
    private long id;

    public MemberHealthInfo() {
        // This runs before any field is assigned. It does anything only when the runtime object
        // also implements RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies each field from other through its accessors, id first. Every value is a String,
     * Boolean, Integer or long, all immutable, so sharing the references leaves the two objects
     * independent. A null other throws NullPointerException at the first read.
     */
    public MemberHealthInfo(MemberHealthInfo other) {
        // Kept ahead of the realmSet$ calls below, matching the no-argument constructor, so the
        // injection step precedes every write.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(other.realmGet$id());
        realmSet$disease(other.realmGet$disease());
        realmSet$isMarried(other.realmGet$isMarried());
        realmSet$isPregnant(other.realmGet$isPregnant());
        realmSet$birthYear(other.realmGet$birthYear());
        realmSet$weight(other.realmGet$weight());
        realmSet$height(other.realmGet$height());
        realmSet$hasPregHistory(other.realmGet$hasPregHistory());
        realmSet$hasChildBirthHistory(other.realmGet$hasChildBirthHistory());
        realmSet$hasAbortionHistory(other.realmGet$hasAbortionHistory());
        realmSet$commonDesc(other.realmGet$commonDesc());
    }

    /**
     * Prints every field except id, quoting the two text fields. Concatenation turns nulls into
     * the word null, so a record with no disease shows disease='null' and one with unknown weight
     * shows weight=null.
     */
    @Override
    public String toString() {
        return "MemberHealthInfo{" +
                "disease='" + realmGet$disease() + '\'' +
                ", isMarried=" + realmGet$isMarried() +
                ", isPregnant=" + realmGet$isPregnant() +
                ", birthYear=" + realmGet$birthYear() +
                ", weight=" + realmGet$weight() +
                ", height=" + realmGet$height() +
                ", hasPregHistory=" + realmGet$hasPregHistory() +
                ", hasChildBirthHistory=" + realmGet$hasChildBirthHistory() +
                ", hasAbortionHistory=" + realmGet$hasAbortionHistory() +
                ", commonDesc='" + realmGet$commonDesc() + '\'' +
                '}';
    }

    public Integer getBirthYear() {
        return realmGet$birthYear();
    }

    public void setBirthYear(Integer birthYear) {
        realmSet$birthYear(birthYear);
    }

    public String getCommonDesc() {
        return realmGet$commonDesc();
    }

    public void setCommonDesc(String commonDesc) {
        realmSet$commonDesc(commonDesc);
    }

    public String getDisease() {
        return realmGet$disease();
    }

    public void setDisease(String disease) {
        realmSet$disease(disease);
    }

    public Boolean getHasAbortionHistory() {
        return realmGet$hasAbortionHistory();
    }

    public void setHasAbortionHistory(Boolean hasAbortionHistory) {
        realmSet$hasAbortionHistory(hasAbortionHistory);
    }

    public Boolean getHasChildBirthHistory() {
        return realmGet$hasChildBirthHistory();
    }

    public void setHasChildBirthHistory(Boolean hasChildBirthHistory) {
        realmSet$hasChildBirthHistory(hasChildBirthHistory);
    }

    public Boolean getHasPregHistory() {
        return realmGet$hasPregHistory();
    }

    public void setHasPregHistory(Boolean hasPregHistory) {
        realmSet$hasPregHistory(hasPregHistory);
    }

    public Integer getHeight() {
        return realmGet$height();
    }

    public void setHeight(Integer height) {
        realmSet$height(height);
    }

    /**
     * Returns 0 for a record whose id was never set.
     */
    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    /**
     * Reads isMarried; the accessor name drops the is prefix, as getPregnant does for isPregnant.
     */
    public Boolean getMarried() {
        return realmGet$isMarried();
    }

    public void setMarried(Boolean married) {
        realmSet$isMarried(married);
    }

    public Boolean getPregnant() {
        return realmGet$isPregnant();
    }

    public void setPregnant(Boolean pregnant) {
        realmSet$isPregnant(pregnant);
    }

    public Integer getWeight() {
        return realmGet$weight();
    }

    public void setWeight(Integer weight) {
        realmSet$weight(weight);
    }

    /**
     * Overrides of the proxy interface that return the raw fields. The realmSet$ methods further
     * down are their write counterparts and, like these, do no validation, so any Integer,
     * negative or zero included, is stored as given.
     */
    @Override
    public Integer realmGet$birthYear() {
        return birthYear;
    }

    @Override
    public String realmGet$commonDesc() {
        return commonDesc;
    }

    @Override
    public String realmGet$disease() {
        return disease;
    }

    @Override
    public Boolean realmGet$hasAbortionHistory() {
        return hasAbortionHistory;
    }

    @Override
    public Boolean realmGet$hasChildBirthHistory() {
        return hasChildBirthHistory;
    }

    @Override
    public Boolean realmGet$hasPregHistory() {
        return hasPregHistory;
    }

    @Override
    public Integer realmGet$height() {
        return height;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isMarried() {
        return isMarried;
    }

    @Override
    public Boolean realmGet$isPregnant() {
        return isPregnant;
    }

    @Override
    public Integer realmGet$weight() {
        return weight;
    }

    public void realmSet$birthYear(Integer value) {
        birthYear = value;
    }

    public void realmSet$commonDesc(String value) {
        commonDesc = value;
    }

    public void realmSet$disease(String value) {
        disease = value;
    }

    public void realmSet$hasAbortionHistory(Boolean value) {
        hasAbortionHistory = value;
    }

    public void realmSet$hasChildBirthHistory(Boolean value) {
        hasChildBirthHistory = value;
    }

    public void realmSet$hasPregHistory(Boolean value) {
        hasPregHistory = value;
    }

    public void realmSet$height(Integer value) {
        height = value;
    }

    public void realmSet$id(long value) {
        id = value;
    }

    public void realmSet$isMarried(Boolean value) {
        isMarried = value;
    }

    public void realmSet$isPregnant(Boolean value) {
        isPregnant = value;
    }

    public void realmSet$weight(Integer value) {
        weight = value;
    }
}
