/*
 * Holds a member's current pregnancy values as a Realm-storable, Gson-mapped, serializable record.
 * It stores week and day counters, the IsTween flag, a weight before pregnancy, a delivery date
 * kept as text, and an id. Getters, setters, the copy constructor and toString route through the
 * realmGet$/realmSet$ accessors, which here read and write the private fields. Overriding those
 * accessors therefore redirects every path at once.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ir_dalnetec_yekzan_model_MemberPregnancyInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class MemberPregnancyInfo extends RealmObject implements ir_dalnetec_yekzan_model_MemberPregnancyInfoRealmProxyInterface, Serializable {

    /**
     * Week and day are stored separately and never combined or checked against each other here;
     * either may be null or any Integer.
     */
    @Expose
    @SerializedName("PregnancyWeek")
    private Integer pregnancyWeek;

    @Expose
    @SerializedName("PregnancyDay")
    private Integer pregnancyDay;

    @Expose
    @SerializedName("IsTween")
    private Boolean isTween;

    @Expose
    @SerializedName("BeforePregnancyWeight")
    private Integer beforePregnancyWeight;

    /**
     * Text, not a date type: nothing here parses or validates it, and toString quotes it while the
     * numeric fields print bare.
     */
    @Expose
    @SerializedName("DeliveryDate")
    private String deliveryDate;

    /**
     * Reads 0 when never set; it is primitive, unlike every other field of this class.
     */
    @Expose
    @SerializedName("Id")
    private long id;

    public MemberPregnancyInfo() {
        // This runs before any field is assigned. It does anything only when the runtime object
        // also implements RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Field-by-field copy through other's accessors, id first. The values are immutable, so both
     * objects can change afterwards without affecting each other. A null other throws
     * NullPointerException.
     */
    public MemberPregnancyInfo(MemberPregnancyInfo other) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(other.realmGet$id());
        realmSet$pregnancyWeek(other.realmGet$pregnancyWeek());
        realmSet$pregnancyDay(other.realmGet$pregnancyDay());
        realmSet$isTween(other.realmGet$isTween());
        realmSet$beforePregnancyWeight(other.realmGet$beforePregnancyWeight());
        realmSet$deliveryDate(other.realmGet$deliveryDate());
    }

    /**
     * Prints everything but id. With only week 12 and day 3 set, the output is
     * MemberPregnancyInfo{pregnancyWeek=12, pregnancyDay=3, isTween=null,
     * beforePregnancyWeight=null, deliveryDate='null'}.
     */
    @Override
    public String toString() {
        return "MemberPregnancyInfo{" +
                "pregnancyWeek=" + realmGet$pregnancyWeek() +
                ", pregnancyDay=" + realmGet$pregnancyDay() +
                ", isTween=" + realmGet$isTween() +
                ", beforePregnancyWeight=" + realmGet$beforePregnancyWeight() +
                ", deliveryDate='" + realmGet$deliveryDate() + '\'' +
                '}';
    }

    public Integer getBeforePregnancyWeight() {
        return realmGet$beforePregnancyWeight();
    }

    public void setBeforePregnancyWeight(Integer beforePregnancyWeight) {
        realmSet$beforePregnancyWeight(beforePregnancyWeight);
    }

    public String getDeliveryDate() {
        return realmGet$deliveryDate();
    }

    public void setDeliveryDate(String deliveryDate) {
        realmSet$deliveryDate(deliveryDate);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public Integer getPregnancyDay() {
        return realmGet$pregnancyDay();
    }

    public void setPregnancyDay(Integer pregnancyDay) {
        realmSet$pregnancyDay(pregnancyDay);
    }

    public Integer getPregnancyWeek() {
        return realmGet$pregnancyWeek();
    }

    public void setPregnancyWeek(Integer pregnancyWeek) {
        realmSet$pregnancyWeek(pregnancyWeek);
    }

    /**
     * Reads isTween; the accessor names drop the is prefix.
     */
    public Boolean getTween() {
        return realmGet$isTween();
    }

    public void setTween(Boolean tween) {
        realmSet$isTween(tween);
    }

    @Override
    public Integer realmGet$beforePregnancyWeight() {
        return beforePregnancyWeight;
    }

    @Override
    public String realmGet$deliveryDate() {
        return deliveryDate;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isTween() {
        return isTween;
    }

    @Override
    public Integer realmGet$pregnancyDay() {
        return pregnancyDay;
    }

    @Override
    public Integer realmGet$pregnancyWeek() {
        return pregnancyWeek;
    }

    /**
     * Write side of the proxy accessors. The parameters shadow the fields, hence the this. prefix,
     * and values are stored without validation.
     */
    public void realmSet$beforePregnancyWeight(Integer beforePregnancyWeight) {
        this.beforePregnancyWeight = beforePregnancyWeight;
    }

    public void realmSet$deliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$isTween(Boolean isTween) {
        this.isTween = isTween;
    }

    public void realmSet$pregnancyDay(Integer pregnancyDay) {
        this.pregnancyDay = pregnancyDay;
    }

    public void realmSet$pregnancyWeek(Integer pregnancyWeek) {
        this.pregnancyWeek = pregnancyWeek;
    }
}
