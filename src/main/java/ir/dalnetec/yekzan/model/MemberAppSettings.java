/*
 * Keeps three boolean flags and a numeric id, read from a keyed payload through Gson and kept as a
 * Realm object. The public getters and setters, the copy constructor and toString all pass through
 * the realmGet$ and realmSet$ pairs, so those accessors are the one path to the fields. Both
 * constructors inject the proxy context first when the instance is a RealmObjectProxy.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ir_dalnetec_yekzan_model_MemberAppSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class MemberAppSettings extends RealmObject implements ir_dalnetec_yekzan_model_MemberAppSettingsRealmProxyInterface, Serializable {

    /**
     * Primitive booleans, so a key missing from the payload leaves a flag false, and an absent key
     * looks the same as an explicit false; id likewise stays 0 when its key is absent.
     */
    @Expose
    @SerializedName("ChatNotification")
    private boolean chatNotification;

    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("OvulationNotification")
    private boolean ovulationNotification;

    @Expose
    @SerializedName("QuestionNotification")
    private boolean questionNotification;

    public MemberAppSettings() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies id first, then questionNotification, chatNotification and ovulationNotification. Each
     * value is read through the source's realmGet$ and written through this instance's realmSet$,
     * so overrides on either side take part in the copy. A null source throws NullPointerException
     * on the first read.
     */
    public MemberAppSettings(final MemberAppSettings memberAppSettings) {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id(memberAppSettings.realmGet$id());
        this.realmSet$questionNotification(memberAppSettings.realmGet$questionNotification());
        this.realmSet$chatNotification(memberAppSettings.realmGet$chatNotification());
        this.realmSet$ovulationNotification(memberAppSettings.realmGet$ovulationNotification());
    }

    public long getId() {
        return this.realmGet$id();
    }

    public boolean isChatNotification() {
        return this.realmGet$chatNotification();
    }

    public boolean isOvulationNotification() {
        return this.realmGet$ovulationNotification();
    }

    public boolean isQuestionNotification() {
        return this.realmGet$questionNotification();
    }

    /**
     * The isX getters all delegate to these overrides of
     * ir_dalnetec_yekzan_model_MemberAppSettingsRealmProxyInterface, never to the fields, so a
     * managed override is what decides the returned value.
     */
    @Override
    public boolean realmGet$chatNotification() {
        return this.chatNotification;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$ovulationNotification() {
        return this.ovulationNotification;
    }

    @Override
    public boolean realmGet$questionNotification() {
        return this.questionNotification;
    }

    /**
     * Assigns the field directly. setChatNotification and the copy constructor both write through
     * here, so overriding this method changes every write of this flag, and the other three
     * realmSet$ methods work the same way for their fields.
     */
    public void realmSet$chatNotification(final boolean value) {
        this.chatNotification = value;
    }

    public void realmSet$id(final long value) {
        this.id = value;
    }

    public void realmSet$ovulationNotification(final boolean value) {
        this.ovulationNotification = value;
    }

    public void realmSet$questionNotification(final boolean value) {
        this.questionNotification = value;
    }

    public void setChatNotification(final boolean chatNotification) {
        this.realmSet$chatNotification(chatNotification);
    }

    public void setId(final long id) {
        this.realmSet$id(id);
    }

    public void setOvulationNotification(final boolean ovulationNotification) {
        this.realmSet$ovulationNotification(ovulationNotification);
    }

    public void setQuestionNotification(final boolean questionNotification) {
        this.realmSet$questionNotification(questionNotification);
    }

    /**
     * Prints each value as read through realmGet$. For example, a new instance with nothing set
     * prints MemberAppSettings{id=0, questionNotification=false, chatNotification=false,
     * ovulationNotification=false}.
     */
    @Override
    public String toString() {
        return "MemberAppSettings{" +
                "id=" + this.realmGet$id() +
                ", questionNotification=" + this.realmGet$questionNotification() +
                ", chatNotification=" + this.realmGet$chatNotification() +
                ", ovulationNotification=" + this.realmGet$ovulationNotification() +
                '}';
    }
}
