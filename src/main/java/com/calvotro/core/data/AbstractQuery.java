/*
 * Builds the column list of a SQL SELECT clause by reflection over an entity class that must carry
 * a DatabaseTable annotation. The constructor checks the annotation and keeps it in table; the
 * inner Select shares the outer objClass and query. Fields with a Column annotation are added
 * through select(name) or allDefaultFields(). build() turns them into a comma-joined list of
 * "column as fieldName" pairs, which subclasses use when they implement execute().
 */
package com.calvotro.core.data;

import java.lang.annotation.IncompleteAnnotationException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"NullableProblems"})
public abstract class AbstractQuery<T> {
    protected DatabaseTable table;
    protected List<Object> queryObjects = new ArrayList<>();
    protected String group = null;
    protected Class<T> objClass;

    // One Select per query, so every select() call adds to the same field list.
    private AbstractQuery<T>.Select select = new Select();

    private AbstractQuery<T> query;

    public AbstractQuery(Class<T> clazz) {
        objClass = clazz;
        query = this;

        if (!objClass.isAnnotationPresent(DatabaseTable.class)) {
            throw new IncompleteAnnotationException(DatabaseTable.class, "Must have database table annotation");
        }
        // Get default table name
        table = objClass.getAnnotation(DatabaseTable.class);
    }

    public abstract T execute();

    // Unknown names raise IllegalArgumentException, and naming a field twice lists its column
    // twice.
    public Select select(String columnName) {
        return select.and(columnName);
    }

    public AbstractQuery allDefaultFields() {
        return select.allDefaultFields();
    }

    // The field must carry a Column annotation; every field held by Select does, because
    // and(Field) rejects the rest.
    public String getFullName(Field field) {
        Column a = field.getAnnotation(Column.class);
        return a.name();
    }

    public String build() {
        return select.build();
    }


    public class Select {
        protected List<Field> selectFields = new ArrayList<>();

        public Select() {
        }

        /**
         * Fields come in getDeclaredFields order, which the JVM does not guarantee, so column
         * order may differ between runtimes.
         */
        public AbstractQuery allDefaultFields() {
            for (Field field : objClass.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    and(field);
                }
            }
            return query;
        }

        public Select and(Field field) {
            if (field.isAnnotationPresent(Column.class)) {
                selectFields.add(field);
                return this;
            } else {
                throw new IncompleteAnnotationException(Column.class, "Must have column");
            }
        }

        public Select and(String fieldName) {
            try {
                // getDeclaredField only sees fields declared on objClass itself, not inherited
                // ones.
                return and(objClass.getDeclaredField(fieldName));
            } catch (NoSuchFieldException ignored) {
                throw new IllegalArgumentException();
            }
        }

        /**
         * For Discount's name and amount this gives "discount.name as name, amount as amount";
         * with no fields selected it returns null.
         */
        protected String build() {
            String columns = null;
            for (Field field : selectFields) {
                String col = getFullName(field) + " as " + field.getName();
                if (columns == null) {
                    columns = col;
                } else {
                    columns += ", " + col;
                }
            }
            return columns;
        }
    }
}
