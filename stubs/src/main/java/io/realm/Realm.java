/*
 * Stand-in for Realm Java's io.realm.Realm, written for this project: Realm keeps its data in a
 * native storage engine that runs only on Android devices. This one keeps the data in memory for
 * the life of the process. It has only the members that the app uses.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One process-wide store shared by every instance. Each class has its own table of rows, in
 * insertion order. A row holds the object's JSON, never the object itself, so objects handed to
 * the store or read from it can be changed freely without changing the store. Unlike a device
 * Realm, the objects that queries return are such copies already, not live (managed) objects.
 * A write transaction works on a copy of the tables that commitTransaction publishes and
 * cancelTransaction drops; one write transaction runs at a time.
 */
public class Realm implements Closeable {

    /**
     * The rows of each class, keyed by row number. A committed map is never changed again, so
     * readers need no lock.
     */
    private static volatile Map<Class<?>, LinkedHashMap<Long, String>> committedTables = new HashMap<>();

    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    /**
     * The next row number; used only while WRITE_LOCK is held.
     */
    private static long nextRowKey = 1;

    private static volatile boolean initialized;

    /**
     * Copies every field that is neither static nor transient, whatever its annotations, nulls
     * included, so a copy equals its source. Dates keep their milliseconds.
     */
    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.getTime());
                    }
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return new Date(in.nextLong());
                }
            })
            .create();

    /**
     * The tables this instance's open write transaction changes; null outside a transaction.
     */
    private Map<Class<?>, LinkedHashMap<Long, String>> transactionTables;

    private boolean closed;

    /**
     * Runs a block of writes as one transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Must be called once, from the Application, before getDefaultInstance.
     */
    public static void init(Context context) {
        initialized = true;
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // A new instance each call, usable on any thread; Realm caches one per thread and throws
        // when an instance is used from another.
        return new Realm();
    }

    //region transactions

    public void beginTransaction() {
        checkOpen();
        if (transactionTables != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE_LOCK.lock();
        Map<Class<?>, LinkedHashMap<Long, String>> tables = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Long, String>> entry : committedTables.entrySet()) {
            tables.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
        }
        transactionTables = tables;
    }

    public void commitTransaction() {
        checkInTransaction();
        committedTables = transactionTables;
        transactionTables = null;
        WRITE_LOCK.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        transactionTables = null;
        WRITE_LOCK.unlock();
    }

    public boolean isInTransaction() {
        return transactionTables != null;
    }

    /**
     * Commits when the block returns and rolls everything back when it throws.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    //endregion

    //region writes

    /**
     * Stores a copy of the object as a new row and returns another copy of it.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        // Fields marked @Ignore are stored too, and a duplicate primary key becomes another row;
        // Realm leaves out the first and throws for the second.
        String json = GSON.toJson(object, object.getClass());
        table(object.getClass()).put(nextRowKey++, json);
        @SuppressWarnings("unchecked")
        E copy = (E) GSON.fromJson(json, object.getClass());
        return copy;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealm(object));
        }
        return copies;
    }

    /**
     * Deletes every stored object of the class.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        table(clazz).clear();
    }

    void deleteRows(Class<?> clazz, List<Long> rowKeys) {
        checkInTransaction();
        LinkedHashMap<Long, String> table = table(clazz);
        for (Long rowKey : rowKeys) {
            table.remove(rowKey);
        }
    }

    //endregion

    //region reads

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Returns a separate copy that the caller may keep and change.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Any object is copied here; Realm's copyFromRealm throws for an object that is not
        // managed.
        checkOpen();
        @SuppressWarnings("unchecked")
        E copy = (E) GSON.fromJson(GSON.toJson(object, object.getClass()), object.getClass());
        return copy;
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    /**
     * The rows of one class as this instance sees them: inside a write transaction, with the
     * transaction's changes.
     */
    LinkedHashMap<Long, String> rows(Class<?> clazz) {
        checkOpen();
        Map<Class<?>, LinkedHashMap<Long, String>> tables =
                transactionTables != null ? transactionTables : committedTables;
        LinkedHashMap<Long, String> table = tables.get(clazz);
        return table != null ? table : new LinkedHashMap<Long, String>();
    }

    <E> E fromRow(String json, Class<E> clazz) {
        return GSON.fromJson(json, clazz);
    }

    //endregion

    /**
     * Rolls back a write transaction left open.
     */
    @Override
    public void close() {
        if (transactionTables != null) {
            cancelTransaction();
        }
        closed = true;
    }

    private LinkedHashMap<Long, String> table(Class<?> clazz) {
        LinkedHashMap<Long, String> table = transactionTables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            transactionTables.put(clazz, table);
        }
        return table;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (transactionTables == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
