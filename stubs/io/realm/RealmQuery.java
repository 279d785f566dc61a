// Stand-in for Realm's queries (see Realm.java): filters and sorts a copy of a class's stored objects.
package io.realm;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private List<E> items;

    RealmQuery(Realm realm, Class<E> clazz, List<Object> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = items.stream().map(clazz::cast).collect(Collectors.toList());
    }

    public RealmQuery<E> in(String field, String[] values) {
        List<String> wanted = Arrays.asList(values);
        return filter(o -> wanted.contains(Realm.value(o, field)));
    }

    /**
     * Both bounds compare longValue, so fractions are dropped, unlike Realm, which compares float
     * and double fields by value.
     */
    public RealmQuery<E> lessThanOrEqualTo(String field, Number value) {
        return filter(o -> Realm.value(o, field) instanceof Number && ((Number) Realm.value(o, field)).longValue() <= value.longValue());
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Number value) {
        return filter(o -> Realm.value(o, field) instanceof Number && ((Number) Realm.value(o, field)).longValue() >= value.longValue());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort order) {
        Comparator<Comparable> natural = Comparator.nullsFirst(Comparator.<Comparable>naturalOrder());
        Comparator<E> c = (a, b) -> natural.compare((Comparable) Realm.value(a, field), (Comparable) Realm.value(b, field));
        items.sort(order == Sort.DESCENDING ? c.reversed() : c);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, items);
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    private RealmQuery<E> filter(Predicate<E> p) {
        items = items.stream().filter(p).collect(Collectors.toList());
        return this;
    }
}
