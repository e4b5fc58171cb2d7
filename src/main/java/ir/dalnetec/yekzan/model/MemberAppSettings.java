package ir.dalnetec.yekzan.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import io.realm.aq;
import io.realm.internal.n;
import io.realm.v;

import java.io.Serializable;

/**
 * Realm model for per-member notification flags. Access goes through realmGet$/realmSet$ so that a
 * managed subclass can redirect it.
 */
public class MemberAppSettings extends v implements aq, Serializable {

    /**
     * The flags are primitive booleans, so a missing key means false, and "off" cannot be told
     * apart from "not sent".
     */
    @a_2
    @c_2("ChatNotification")
    private boolean chatNotification;

    @a_2
    @c_2("Id")
    private long id;

    @a_2
    @c_2("OvulationNotification")
    private boolean ovulationNotification;

    @a_2
    @c_2("QuestionNotification")
    private boolean questionNotification;

    public MemberAppSettings() {
        super();
        if (this instanceof n) {
            ((n) this).aaj();
        }
    }

    /**
     * Field-by-field copy through the accessors, with id first, so it also works from a managed
     * source. A null argument throws. Any new flag must also be copied here.
     */
    public MemberAppSettings(final MemberAppSettings memberAppSettings) {
        super();
        if (this instanceof n) {
            ((n) this).aaj();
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
     * The isX getters all delegate to these overrides of aq, never to the fields, so a managed
     * override is what decides the returned value.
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
