/*
 * Stand-in for Realm Java's io.realm.RealmResults, written for this project (see io.realm.Realm
 * here). A read-only list of the objects a query found, which can delete their rows.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A fixed snapshot; Realm's results update as the store changes.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Long> rowKeys;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<Long> rowKeys, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.rowKeys = rowKeys;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * Deletes the rows of these objects from the store and empties this list. Needs a write
     * transaction. Returns whether anything was deleted.
     */
    public boolean deleteAllFromRealm() {
        realm.deleteRows(clazz, new ArrayList<>(rowKeys));
        boolean deleted = !rowKeys.isEmpty();
        rowKeys.clear();
        objects.clear();
        return deleted;
    }
}
