/*
 * Builds a one-line text form of a target object. Callers chain addField calls, and each call
 * stores a ready-formatted name=value entry in call order. toString then joins the entries with ",
 * " inside the class's simple name and braces.
 */
package com.calvotro.util;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Formats the specified object as "ClassName{name=value, name=value}".
 */
public class ObjectToStringBuilder {

  static final class Entry {
    final StringBuilder text;
    boolean isNull;

    private Entry() {
      this.text = new StringBuilder();
    }
  }

  private final List<Entry> entries = new LinkedList<Entry>();
  protected final Object target;
  private boolean started = false;

  public ObjectToStringBuilder(Object target) {
    this.target = target;
  }

  public final ObjectToStringBuilder addField(String name, Object value) {
    Entry entry = new Entry();
    entries.add(entry);
    entry.isNull = value == null;
    // StringBuilder.append writes "null" for a null value, so a null field is still listed, as in
    // "id=null".
    entry.text.append(name).append('=').append(value);
    return this;
  }

  @Override
  public String toString() {
    String typeName = target.getClass().getSimpleName();
    // Anonymous classes have an empty simple name, so the superclass name is shown instead.
    if (TextUtils.isEmpty(typeName)) {
      typeName = target.getClass().getSuperclass().getSimpleName();
    }
    StringBuilder buf = new StringBuilder(32).append(typeName).append('{');
    boolean first = true;
    for (Entry entry : entries) {
      // The first entry gets no separator, so two fields give "Name{a=1, b=2}".
      if (first) {
        first = false;
      } else {
        buf.append(", ");
      }
      buf.append(entry.text);
    }

    return buf.append('}').toString();
  }
}
