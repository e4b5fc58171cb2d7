/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, written for this project. On a
 * device Realm's generated proxy subclasses implement it; the model constructors test for it and
 * call realm$injectObjectContext(). The in-memory io.realm.Realm here makes no proxies, so no
 * object implements it and those blocks never run.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    /**
     * Attaches a proxy object to the Realm that is creating it.
     */
    void realm$injectObjectContext();
}
