/*
 * Stand-in for Realm Java's io.realm.RealmObject, written for this project (Realm's storage engine
 * is native code that runs only on Android devices; see io.realm.Realm here). It is only the base
 * class of the model classes: the app calls none of its members.
 */
package io.realm;

/**
 * Base class of the classes that io.realm.Realm stores. It holds no state, so the models stay
 * plain Gson objects.
 */
public abstract class RealmObject {
}
