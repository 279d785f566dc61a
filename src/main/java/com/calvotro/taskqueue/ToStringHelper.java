/*
 * Collects "name=value" entries in insertion order and renders them as ClassName{a=1, b=null},
 * naming an anonymous subject after its superclass.
 */
package com.calvotro.taskqueue;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public class ToStringHelper {
    private final List<Field> entries = new LinkedList<Field>();
    private boolean unused = false;

    protected final Object subject;

    public ToStringHelper(final Object _subject) {
        subject = _subject;
    }

    public final ToStringHelper addField(final String name, final Object value) {
        final Field field = new Field();
        entries.add(field);
        field.isNull = value == null;
        // Appending the Object uses its string value, so null prints as "null".
        field.text.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        String className = subject.getClass().getSimpleName();
        if (TextUtils.isEmpty(className)) {
            // workaround for anonymous classes
            className = subject.getClass().getSuperclass().getSimpleName();
        }
        StringBuilder sb = new StringBuilder(32).append(className).append('{');
        boolean notFirst = false;

        // A separator goes before every entry except the first.
        for (Field field : entries) {
            if (notFirst) {
                sb.append(", ");
            } else {
                notFirst = true;
            }
            sb.append(field.text);
        }
        return sb.append('}').toString();
    }

    static final class Field {
        boolean isNull;
        final StringBuilder text = new StringBuilder();
    }
}
