/*
 * Holds a member's period and cycle values as a Realm-storable, Gson-mapped, serializable record:
 * a first period day as text, two lengths, two flags and an id. As in the other Realm models here,
 * getters, setters, the copy constructor and toString all go through the realmGet$/realmSet$
 * accessors. In this class those accessors read and write the private fields.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ir_dalnetec_yekzan_model_MemberPeriodInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class MemberPeriodInfo extends RealmObject implements ir_dalnetec_yekzan_model_MemberPeriodInfoRealmProxyInterface, Serializable {
    /**
     * Kept as a String; no parsing or format check happens here, so whatever text arrives is
     * stored and returned unchanged.
     */
    @Expose
    @SerializedName("FirstPeriodDay")
    private String firstPeriodDay;

    /**
     * Integer rather than int here and in monthlyCycleLength, so a missing length is null, not 0;
     * no range is enforced.
     */
    @Expose
    @SerializedName("PeriodLength")
    private Integer periodLength;

    @Expose
    @SerializedName("MonthlyCycleLength")
    private Integer monthlyCycleLength;

    @Expose
    @SerializedName("IsGettingPregnant")
    private Boolean isGettingPregnant;

    @Expose
    @SerializedName("IrregularPeriod")
    private Boolean irregularPeriod;

    /**
     * Primitive, so it reads 0 until set, and the copy constructor carries it over like any other
     * value.
     */
    @Expose
    @SerializedName("Id")
    private long id;

    public MemberPeriodInfo() {
        // This runs before any field is assigned. It does anything only when the runtime object
        // also implements RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies id and the five other values through other's accessors. All are immutable types, so
     * the copy shares nothing mutable with other. Throws NullPointerException when other is null.
     */
    public MemberPeriodInfo(MemberPeriodInfo other) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(other.realmGet$id());
        realmSet$firstPeriodDay(other.realmGet$firstPeriodDay());
        realmSet$periodLength(other.realmGet$periodLength());
        realmSet$monthlyCycleLength(other.realmGet$monthlyCycleLength());
        realmSet$isGettingPregnant(other.realmGet$isGettingPregnant());
        realmSet$irregularPeriod(other.realmGet$irregularPeriod());
    }

    /**
     * Omits id, so two records that differ only in id print identically; a null firstPeriodDay
     * prints as firstPeriodDay='null'.
     */
    @Override
    public String toString() {
        return "MemberPeriodInfo{" +
                "firstPeriodDay='" + realmGet$firstPeriodDay() + '\'' +
                ", periodLength=" + realmGet$periodLength() +
                ", monthlyCycleLength=" + realmGet$monthlyCycleLength() +
                ", isGettingPregnant=" + realmGet$isGettingPregnant() +
                ", irregularPeriod=" + realmGet$irregularPeriod() +
                '}';
    }

    public String getFirstPeriodDay() {
        return realmGet$firstPeriodDay();
    }

    public void setFirstPeriodDay(String firstPeriodDay) {
        realmSet$firstPeriodDay(firstPeriodDay);
    }

    /**
     * Reads isGettingPregnant under a name without the is prefix.
     */
    public Boolean getGettingPregnant() {
        return realmGet$isGettingPregnant();
    }

    public void setGettingPregnant(Boolean gettingPregnant) {
        realmSet$isGettingPregnant(gettingPregnant);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public Boolean getIrregularPeriod() {
        return realmGet$irregularPeriod();
    }

    public void setIrregularPeriod(Boolean irregularPeriod) {
        realmSet$irregularPeriod(irregularPeriod);
    }

    public Integer getMonthlyCycleLength() {
        return realmGet$monthlyCycleLength();
    }

    public void setMonthlyCycleLength(Integer monthlyCycleLength) {
        realmSet$monthlyCycleLength(monthlyCycleLength);
    }

    public Integer getPeriodLength() {
        return realmGet$periodLength();
    }

    public void setPeriodLength(Integer periodLength) {
        realmSet$periodLength(periodLength);
    }

    /**
     * Plain field reads that implement the proxy interface; together with the matching realmSet$
     * methods below, they are the only code in this class that touches the fields.
     */
    @Override
    public String realmGet$firstPeriodDay() {
        return firstPeriodDay;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$irregularPeriod() {
        return irregularPeriod;
    }

    @Override
    public Boolean realmGet$isGettingPregnant() {
        return isGettingPregnant;
    }

    @Override
    public Integer realmGet$monthlyCycleLength() {
        return monthlyCycleLength;
    }

    @Override
    public Integer realmGet$periodLength() {
        return periodLength;
    }

    public void realmSet$firstPeriodDay(String value) {
        firstPeriodDay = value;
    }

    public void realmSet$id(long value) {
        id = value;
    }

    public void realmSet$irregularPeriod(Boolean value) {
        irregularPeriod = value;
    }

    public void realmSet$isGettingPregnant(Boolean value) {
        isGettingPregnant = value;
    }

    public void realmSet$monthlyCycleLength(Integer value) {
        monthlyCycleLength = value;
    }

    public void realmSet$periodLength(Integer value) {
        periodLength = value;
    }
}
