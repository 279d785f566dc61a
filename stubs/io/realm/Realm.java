// Stand-in for the Realm database (io.realm): its native library does not load on this host, and its model classes
// need the Realm Gradle plugin's generated proxies. Keeps each configuration's objects in memory, by primary key.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static final Map<String, Map<Class<?>, Map<Object, Object>>> files = new HashMap<>();
    final Map<Class<?>, Map<Object, Object>> tables;

    private Realm(Map<Class<?>, Map<Object, Object>> tables) {
        this.tables = tables;
    }

    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (files) {
            return new Realm(files.computeIfAbsent(configuration.getRealmFileName(), k -> new HashMap<>()));
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (files) {
            return files.remove(configuration.getRealmFileName()) != null;
        }
    }

    /**
     * No transaction is tracked in this stub, so writes succeed outside one, unlike Realm, which
     * throws IllegalStateException.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void close() {
    }

    /**
     * Stores and returns the given objects themselves, unlike Realm, which returns managed copies.
     */
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        synchronized (files) {
            for (E o : objects) {
                table(o.getClass()).put(value(o, primaryKey(o.getClass())), o);
                out.add(o);
            }
        }
        return out;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        synchronized (files) {
            // Takes a snapshot of the objects here, unlike Realm's live queries and results.
            return new RealmQuery<>(this, clazz, new ArrayList<>(table(clazz).values()));
        }
    }

    Map<Object, Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, k -> new LinkedHashMap<>());
    }

    static String primaryKey(Class<?> clazz) {
        for (Field f : clazz.getDeclaredFields()) if (f.isAnnotationPresent(PrimaryKey.class)) return f.getName();
        throw new IllegalArgumentException(clazz.getName() + " has no primary key");
    }

    static Object value(Object o, String field) {
        try {
            Field f = o.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no field " + field, e);
        }
    }
}
