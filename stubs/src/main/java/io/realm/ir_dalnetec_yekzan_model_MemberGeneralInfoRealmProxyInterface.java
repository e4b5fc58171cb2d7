/*
 * Stand-in, written for this project, for the interface that Realm's annotation processor
 * generates for ir.dalnetec.yekzan.model.MemberGeneralInfo (neither the processor nor Realm's native
 * store is part of this build; see io.realm.Realm here). It declares the field accessors the
 * model implements.
 */
package io.realm;

public interface ir_dalnetec_yekzan_model_MemberGeneralInfoRealmProxyInterface {
    String realmGet$birthDate();
    void realmSet$birthDate(String value);
    String realmGet$cellphone();
    void realmSet$cellphone(String value);
    String realmGet$email();
    void realmSet$email(String value);
    String realmGet$fullName();
    void realmSet$fullName(String value);
    long realmGet$id();
    void realmSet$id(long value);
}
