/*
 * Stand-in for Realm Java's io.realm.RealmQuery, written for this project (see io.realm.Realm
 * here). It has only the conditions the app uses: equality on one field, matched by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Collects equality conditions as reflected fields and their values; findAll and findFirst then
 * decode each stored row of the class and keep those whose fields all equal the values. The
 * results are detached copies read at call time, unlike Realm's live, auto-updating results and
 * managed objects.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, value);
    }

    /**
     * The matching objects in the order they were stored.
     */
    public RealmResults<E> findAll() {
        List<Long> rowKeys = new ArrayList<>();
        List<E> objects = new ArrayList<>();
        for (Map.Entry<Long, String> row : realm.rows(clazz).entrySet()) {
            E object = realm.fromRow(row.getValue(), clazz);
            if (matches(object)) {
                rowKeys.add(row.getKey());
                objects.add(object);
            }
        }
        return new RealmResults<>(realm, clazz, rowKeys, objects);
    }

    /**
     * The first object stored that matches, or null.
     */
    public E findFirst() {
        for (String json : realm.rows(clazz).values()) {
            E object = realm.fromRow(json, clazz);
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        fields.add(findField(fieldName));
        values.add(value);
        return this;
    }

    private Field findField(String fieldName) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private boolean matches(E object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(fields.get(i).get(object), values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
