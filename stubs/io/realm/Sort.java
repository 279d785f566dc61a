// Stand-in for Realm's sort order (see Realm.java).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
