/*
 * Keeps a numeric id and four text values, read from a keyed payload through Gson and kept as a
 * Realm object. Every public getter and setter, the copy constructor and toString reach the fields
 * only through the realmGet$ and realmSet$ pairs. So overriding those accessors changes every read
 * and write made through them. Both constructors inject the proxy context first when the instance
 * is a RealmObjectProxy.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ir_dalnetec_yekzan_model_MemberGeneralInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class MemberGeneralInfo extends RealmObject implements ir_dalnetec_yekzan_model_MemberGeneralInfoRealmProxyInterface, Serializable {

    /**
     * Held as plain text exactly as received; nothing in this class parses or checks its format,
     * so any string, including an empty one or null, is stored unchanged.
     */
    @Expose
    @SerializedName("BirthDate")
    private String birthDate;

    @Expose
    @SerializedName("Cellphone")
    private String cellphone;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("FullName")
    private String fullName;

    /**
     * Primitive long, so an absent Id key leaves it 0.
     */
    @Expose
    @SerializedName("Id")
    private long id;

    public MemberGeneralInfo() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies id, then fullName, cellphone, email and birthDate, reading each value through the
     * source's realmGet$ methods and writing it through this instance's realmSet$ methods. A null
     * source throws NullPointerException before any value is copied.
     */
    public MemberGeneralInfo(final MemberGeneralInfo memberGeneralInfo) {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id(memberGeneralInfo.realmGet$id());
        this.realmSet$fullName(memberGeneralInfo.realmGet$fullName());
        this.realmSet$cellphone(memberGeneralInfo.realmGet$cellphone());
        this.realmSet$email(memberGeneralInfo.realmGet$email());
        this.realmSet$birthDate(memberGeneralInfo.realmGet$birthDate());
    }

    public String getBirthDate() {
        return this.realmGet$birthDate();
    }

    public String getCellphone() {
        return this.realmGet$cellphone();
    }

    public String getEmail() {
        return this.realmGet$email();
    }

    public String getFullName() {
        return this.realmGet$fullName();
    }

    public long getId() {
        return this.realmGet$id();
    }

    @Override
    public String realmGet$birthDate() {
        return this.birthDate;
    }

    @Override
    public String realmGet$cellphone() {
        return this.cellphone;
    }

    @Override
    public String realmGet$email() {
        return this.email;
    }

    @Override
    public String realmGet$fullName() {
        return this.fullName;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    public void realmSet$birthDate(final String value) {
        this.birthDate = value;
    }

    public void realmSet$cellphone(final String value) {
        this.cellphone = value;
    }

    public void realmSet$email(final String value) {
        this.email = value;
    }

    public void realmSet$fullName(final String value) {
        this.fullName = value;
    }

    public void realmSet$id(final long value) {
        this.id = value;
    }

    public void setBirthDate(final String birthDate) {
        this.realmSet$birthDate(birthDate);
    }

    public void setCellphone(final String cellphone) {
        this.realmSet$cellphone(cellphone);
    }

    public void setEmail(final String email) {
        this.realmSet$email(email);
    }

    public void setFullName(final String fullName) {
        this.realmSet$fullName(fullName);
    }

    public void setId(final long id) {
        this.realmSet$id(id);
    }

    /**
     * Reads every value through realmGet$. A text value that was never set prints inside quotes as
     * null, for example email='null', so the output cannot tell a null from the literal string
     * "null".
     */
    @Override
    public String toString() {
        return "MemberGeneralInfo{" +
                "id=" + this.realmGet$id() +
                ", fullName='" + this.realmGet$fullName() + '\'' +
                ", cellphone='" + this.realmGet$cellphone() + '\'' +
                ", email='" + this.realmGet$email() + '\'' +
                ", birthDate='" + this.realmGet$birthDate() + '\'' +
                '}';
    }
}
