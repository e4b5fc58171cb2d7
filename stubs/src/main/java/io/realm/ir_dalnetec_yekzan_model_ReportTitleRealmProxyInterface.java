/*
 * Stand-in, written for this project, for the interface that Realm's annotation processor
 * generates for ir.dalnetec.yekzan.model.ReportTitle (neither the processor nor Realm's native
 * store is part of this build; see io.realm.Realm here). It declares the field accessors the
 * model implements.
 */
package io.realm;

public interface ir_dalnetec_yekzan_model_ReportTitleRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$title();
    void realmSet$title(String value);
}
