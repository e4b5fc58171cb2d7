/*
 * Stand-in, written for this project, for the interface that Realm's annotation processor
 * generates for ir.dalnetec.yekzan.model.MemberHealthInfo (neither the processor nor Realm's native
 * store is part of this build; see io.realm.Realm here). It declares the field accessors the
 * model implements.
 */
package io.realm;

public interface ir_dalnetec_yekzan_model_MemberHealthInfoRealmProxyInterface {
    Integer realmGet$birthYear();
    void realmSet$birthYear(Integer value);
    String realmGet$commonDesc();
    void realmSet$commonDesc(String value);
    String realmGet$disease();
    void realmSet$disease(String value);
    Boolean realmGet$hasAbortionHistory();
    void realmSet$hasAbortionHistory(Boolean value);
    Boolean realmGet$hasChildBirthHistory();
    void realmSet$hasChildBirthHistory(Boolean value);
    Boolean realmGet$hasPregHistory();
    void realmSet$hasPregHistory(Boolean value);
    Integer realmGet$height();
    void realmSet$height(Integer value);
    long realmGet$id();
    void realmSet$id(long value);
    Boolean realmGet$isMarried();
    void realmSet$isMarried(Boolean value);
    Boolean realmGet$isPregnant();
    void realmSet$isPregnant(Boolean value);
    Integer realmGet$weight();
    void realmSet$weight(Integer value);
}
