/*
 * Stand-in, written for this project, for the interface that Realm's annotation processor
 * generates for ir.dalnetec.yekzan.model.PregnancyWeek (neither the processor nor Realm's native
 * store is part of this build; see io.realm.Realm here). It declares the field accessors the
 * model implements.
 */
package io.realm;

import java.util.Date;

public interface ir_dalnetec_yekzan_model_PregnancyWeekRealmProxyInterface {
    String realmGet$body();
    void realmSet$body(String value);
    String realmGet$fetusHeight();
    void realmSet$fetusHeight(String value);
    String realmGet$fetusSize();
    void realmSet$fetusSize(String value);
    String realmGet$fetusWeight();
    void realmSet$fetusWeight(String value);
    Date realmGet$lastModified();
    void realmSet$lastModified(Date value);
    String realmGet$mainImage();
    void realmSet$mainImage(String value);
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$weekNumber();
    void realmSet$weekNumber(String value);
}
