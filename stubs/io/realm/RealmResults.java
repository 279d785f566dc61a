// Stand-in for Realm's query results (see Realm.java): a list that can delete its objects from the store.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Accepts add like any list, unlike Realm's, which throws UnsupportedOperationException.
 */
public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz, List<E> items) {
        super(items);
        this.realm = realm;
        this.clazz = clazz;
    }

    public boolean deleteAllFromRealm() {
        String key = Realm.primaryKey(clazz);
        synchronized (Realm.files) {
            for (E o : this) realm.table(clazz).remove(Realm.value(o, key));
        }
        boolean any = !isEmpty();
        clear();
        return any;
    }
}
