package ir.dalnetec.yekzan.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import io.realm.as;
import io.realm.internal.n;
import io.realm.v;

import java.io.Serializable;

/**
 * Realm model for the member's profile. All reads and writes go through the realmGet$/realmSet$
 * accessors so that a managed subclass can intercept them.
 */
public class MemberGeneralInfo extends v implements as, Serializable {

    /**
     * The birth date is kept as a String exactly as received. Nothing here parses or validates its
     * format.
     */
    @a_2
    @c_2("BirthDate")
    private String birthDate;

    @a_2
    @c_2("Cellphone")
    private String cellphone;

    @a_2
    @c_2("Email")
    private String email;

    @a_2
    @c_2("FullName")
    private String fullName;

    /**
     * A primitive long: a missing Id becomes 0.
     */
    @a_2
    @c_2("Id")
    private long id;

    public MemberGeneralInfo() {
        super();
        if (this instanceof n) {
            ((n) this).aaj();
        }
    }

    /**
     * Copy constructor. It reads the source through the accessors, so managed objects copy
     * correctly. A null source throws NullPointerException. New fields must be added here, or
     * copies will drop them.
     */
    public MemberGeneralInfo(final MemberGeneralInfo memberGeneralInfo) {
        super();
        if (this instanceof n) {
            ((n) this).aaj();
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
     * Prints the name, phone, email and birth date in plain text. Keep this in mind before logging
     * the result.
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
