/*
 * Stand-in, written for this project, for the interface that Realm's annotation processor
 * generates for ir.dalnetec.yekzan.model.MemberPeriodInfo (neither the processor nor Realm's native
 * store is part of this build; see io.realm.Realm here). It declares the field accessors the
 * model implements.
 */
package io.realm;

public interface ir_dalnetec_yekzan_model_MemberPeriodInfoRealmProxyInterface {
    String realmGet$firstPeriodDay();
    void realmSet$firstPeriodDay(String value);
    long realmGet$id();
    void realmSet$id(long value);
    Boolean realmGet$irregularPeriod();
    void realmSet$irregularPeriod(Boolean value);
    Boolean realmGet$isGettingPregnant();
    void realmSet$isGettingPregnant(Boolean value);
    Integer realmGet$monthlyCycleLength();
    void realmSet$monthlyCycleLength(Integer value);
    Integer realmGet$periodLength();
    void realmSet$periodLength(Integer value);
}
