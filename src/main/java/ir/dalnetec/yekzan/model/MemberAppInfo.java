/*
 * Stores several text and URL values plus a numeric id, read from a keyed payload through Gson and
 * kept as a Realm object. Every public getter and setter, the copy constructor and toString go
 * through the realmGet$ and realmSet$ pairs instead of touching the fields. So a subclass that
 * overrides those accessors controls every read and write made through these methods. Instances
 * are built either empty, for Gson or Realm to fill, or as a copy of another instance.
 */
package ir.dalnetec.yekzan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ir_dalnetec_yekzan_model_MemberAppInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class MemberAppInfo extends RealmObject implements ir_dalnetec_yekzan_model_MemberAppInfoRealmProxyInterface, Serializable {

    /**
     * Outside the realmGet$ and realmSet$ methods nothing in this class touches these fields, so
     * the public getters return whatever those accessors return rather than the raw field.
     */
    @Expose
    @SerializedName("ContactUrl")
    private String contactUrl;

    @Expose
    @SerializedName("FacebookUrl")
    private String facebookUrl;

    @Expose
    @SerializedName("GuideUrl")
    private String guideUrl;

    /**
     * Primitive long, so it stays 0 when the payload has no Id key.
     */
    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("InstagramUrl")
    private String instagramUrl;

    @Expose
    @SerializedName("InvitationShareText")
    private String invitationShareText;

    @Expose
    @SerializedName("InvitationText")
    private String invitationText;

    @Expose
    @SerializedName("InvitationUrl")
    private String invitationUrl;

    @Expose
    @SerializedName("TelegramUrl")
    private String telegramUrl;

    @Expose
    @SerializedName("TwitterUrl")
    private String twitterUrl;

    @Expose
    @SerializedName("YoutubeUrl")
    private String youtubeUrl;

    /**
     * When this instance is also a RealmObjectProxy, realm$injectObjectContext() is called
     * immediately after super(). The copy constructor repeats the same step before it copies any
     * values.
     */
    public MemberAppInfo() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The copy reads each value through the source's realmGet$ methods and writes it through this
     * instance's realmSet$ methods. So when the source overrides its accessors, the copy gets what
     * those overrides return. A null argument throws NullPointerException at the first read. id is
     * copied first, then the other ten values, none of which depends on another.
     */
    public MemberAppInfo(final MemberAppInfo memberAppInfo) {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id(memberAppInfo.realmGet$id());
        this.realmSet$invitationText(memberAppInfo.realmGet$invitationText());
        this.realmSet$invitationShareText(memberAppInfo.realmGet$invitationShareText());
        this.realmSet$invitationUrl(memberAppInfo.realmGet$invitationUrl());
        this.realmSet$guideUrl(memberAppInfo.realmGet$guideUrl());
        this.realmSet$contactUrl(memberAppInfo.realmGet$contactUrl());
        this.realmSet$facebookUrl(memberAppInfo.realmGet$facebookUrl());
        this.realmSet$instagramUrl(memberAppInfo.realmGet$instagramUrl());
        this.realmSet$youtubeUrl(memberAppInfo.realmGet$youtubeUrl());
        this.realmSet$twitterUrl(memberAppInfo.realmGet$twitterUrl());
        this.realmSet$telegramUrl(memberAppInfo.realmGet$telegramUrl());
    }

    public String getContactUrl() {
        return this.realmGet$contactUrl();
    }

    public String getFacebookUrl() {
        return this.realmGet$facebookUrl();
    }

    public String getGuideUrl() {
        return this.realmGet$guideUrl();
    }

    /**
     * Returns 0 until an Id arrives from the payload or setId is called.
     */
    public long getId() {
        return this.realmGet$id();
    }

    public String getInstagramUrl() {
        return this.realmGet$instagramUrl();
    }

    public String getInvitationShareText() {
        return this.realmGet$invitationShareText();
    }

    public String getInvitationText() {
        return this.realmGet$invitationText();
    }

    public String getInvitationUrl() {
        return this.realmGet$invitationUrl();
    }

    public String getTelegramUrl() {
        return this.realmGet$telegramUrl();
    }

    public String getTwitterUrl() {
        return this.realmGet$twitterUrl();
    }

    public String getYoutubeUrl() {
        return this.realmGet$youtubeUrl();
    }

    /**
     * Overrides the accessor declared by ir_dalnetec_yekzan_model_MemberAppInfoRealmProxyInterface.
     * The plain getter above delegates here instead of reading the field, so overriding this
     * method changes what getContactUrl returns.
     */
    @Override
    public String realmGet$contactUrl() {
        return this.contactUrl;
    }

    @Override
    public String realmGet$facebookUrl() {
        return this.facebookUrl;
    }

    @Override
    public String realmGet$guideUrl() {
        return this.guideUrl;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$instagramUrl() {
        return this.instagramUrl;
    }

    @Override
    public String realmGet$invitationShareText() {
        return this.invitationShareText;
    }

    @Override
    public String realmGet$invitationText() {
        return this.invitationText;
    }

    @Override
    public String realmGet$invitationUrl() {
        return this.invitationUrl;
    }

    @Override
    public String realmGet$telegramUrl() {
        return this.telegramUrl;
    }

    @Override
    public String realmGet$twitterUrl() {
        return this.twitterUrl;
    }

    @Override
    public String realmGet$youtubeUrl() {
        return this.youtubeUrl;
    }

    /**
     * Assigns the field directly. setContactUrl and the copy constructor both write through this
     * method, so overriding it changes where every contactUrl write goes; each realmSet$ method
     * below plays the same role for its own field.
     */
    public void realmSet$contactUrl(final String value) {
        this.contactUrl = value;
    }

    public void realmSet$facebookUrl(final String value) {
        this.facebookUrl = value;
    }

    public void realmSet$guideUrl(final String value) {
        this.guideUrl = value;
    }

    public void realmSet$id(final long value) {
        this.id = value;
    }

    public void realmSet$instagramUrl(final String value) {
        this.instagramUrl = value;
    }

    public void realmSet$invitationShareText(final String value) {
        this.invitationShareText = value;
    }

    public void realmSet$invitationText(final String value) {
        this.invitationText = value;
    }

    public void realmSet$invitationUrl(final String value) {
        this.invitationUrl = value;
    }

    public void realmSet$telegramUrl(final String value) {
        this.telegramUrl = value;
    }

    public void realmSet$twitterUrl(final String value) {
        this.twitterUrl = value;
    }

    public void realmSet$youtubeUrl(final String value) {
        this.youtubeUrl = value;
    }

    /**
     * Stores the argument as given, null included; no setter in this class checks or trims its
     * value.
     */
    public void setContactUrl(final String contactUrl) {
        this.realmSet$contactUrl(contactUrl);
    }

    public void setFacebookUrl(final String facebookUrl) {
        this.realmSet$facebookUrl(facebookUrl);
    }

    public void setGuideUrl(final String guideUrl) {
        this.realmSet$guideUrl(guideUrl);
    }

    public void setId(final long id) {
        this.realmSet$id(id);
    }

    public void setInstagramUrl(final String instagramUrl) {
        this.realmSet$instagramUrl(instagramUrl);
    }

    public void setInvitationShareText(final String invitationShareText) {
        this.realmSet$invitationShareText(invitationShareText);
    }

    public void setInvitationText(final String invitationText) {
        this.realmSet$invitationText(invitationText);
    }

    public void setInvitationUrl(final String invitationUrl) {
        this.realmSet$invitationUrl(invitationUrl);
    }

    public void setTelegramUrl(final String telegramUrl) {
        this.realmSet$telegramUrl(telegramUrl);
    }

    public void setTwitterUrl(final String twitterUrl) {
        this.realmSet$twitterUrl(twitterUrl);
    }

    public void setYoutubeUrl(final String youtubeUrl) {
        this.realmSet$youtubeUrl(youtubeUrl);
    }

    /**
     * Reads every value through realmGet$ rather than the fields, so an instance with overridden
     * accessors prints those values. A null string prints inside the quotes, for example
     * contactUrl='null' when no contact URL was set.
     */
    @Override
    public String toString() {
        return "MemberAppInfo{" +
                "id=" + this.realmGet$id() +
                ", invitationText='" + this.realmGet$invitationText() + '\'' +
                ", invitationShareText='" + this.realmGet$invitationShareText() + '\'' +
                ", invitationUrl='" + this.realmGet$invitationUrl() + '\'' +
                ", guideUrl='" + this.realmGet$guideUrl() + '\'' +
                ", contactUrl='" + this.realmGet$contactUrl() + '\'' +
                ", facebookUrl='" + this.realmGet$facebookUrl() + '\'' +
                ", instagramUrl='" + this.realmGet$instagramUrl() + '\'' +
                ", youtubeUrl='" + this.realmGet$youtubeUrl() + '\'' +
                ", twitterUrl='" + this.realmGet$twitterUrl() + '\'' +
                ", telegramUrl='" + this.realmGet$telegramUrl() + '\'' +
                '}';
    }
}
