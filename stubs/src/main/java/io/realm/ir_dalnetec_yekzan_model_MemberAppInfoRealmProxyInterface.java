/*
 * Stand-in, written for this project, for the interface that Realm's annotation processor
 * generates for ir.dalnetec.yekzan.model.MemberAppInfo (neither the processor nor Realm's native
 * store is part of this build; see io.realm.Realm here). It declares the field accessors the
 * model implements.
 */
package io.realm;

public interface ir_dalnetec_yekzan_model_MemberAppInfoRealmProxyInterface {
    String realmGet$contactUrl();
    void realmSet$contactUrl(String value);
    String realmGet$facebookUrl();
    void realmSet$facebookUrl(String value);
    String realmGet$guideUrl();
    void realmSet$guideUrl(String value);
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$instagramUrl();
    void realmSet$instagramUrl(String value);
    String realmGet$invitationShareText();
    void realmSet$invitationShareText(String value);
    String realmGet$invitationText();
    void realmSet$invitationText(String value);
    String realmGet$invitationUrl();
    void realmSet$invitationUrl(String value);
    String realmGet$telegramUrl();
    void realmSet$telegramUrl(String value);
    String realmGet$twitterUrl();
    void realmSet$twitterUrl(String value);
    String realmGet$youtubeUrl();
    void realmSet$youtubeUrl(String value);
}
