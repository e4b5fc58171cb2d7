/*
 * Stand-in, written for this project, for the interface that Realm's annotation processor
 * generates for ir.dalnetec.yekzan.model.MemberPregnancyInfo (neither the processor nor Realm's native
 * store is part of this build; see io.realm.Realm here). It declares the field accessors the
 * model implements.
 */
package io.realm;

public interface ir_dalnetec_yekzan_model_MemberPregnancyInfoRealmProxyInterface {
    Integer realmGet$beforePregnancyWeight();
    void realmSet$beforePregnancyWeight(Integer value);
    String realmGet$deliveryDate();
    void realmSet$deliveryDate(String value);
    long realmGet$id();
    void realmSet$id(long value);
    Boolean realmGet$isTween();
    void realmSet$isTween(Boolean value);
    Integer realmGet$pregnancyDay();
    void realmSet$pregnancyDay(Integer value);
    Integer realmGet$pregnancyWeek();
    void realmSet$pregnancyWeek(Integer value);
}
