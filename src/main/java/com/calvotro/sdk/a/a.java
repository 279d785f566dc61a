/*
 * Reads a plain value, turning a few JSON types into the requested class. Writing returns the
 * value unchanged.
 */
package com.calvotro.sdk.a;

import org.json.JSONObject;

/** Strategy for plain values: String, Long, Integer, Boolean. */
public final class a {
  private a() {
  }

  public static d a(final Class<?> type) {
    return new d() {
      @Override
      public Object a(JSONObject from, String key) {
        Object v = from.opt(key);
        // Any number narrows to the requested type, so 2.7 reads as 2 for Long or Integer.
        if (type == Long.class && v instanceof Number) return ((Number) v).longValue();
        if (type == Integer.class && v instanceof Number) return ((Number) v).intValue();
        // A non-text value becomes its text, so 42 reads as "42", while JSON null reads as null.
        if (type == String.class && !(v instanceof String)) return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
        // Text reads true only when it is "true" in any letter case; any other text reads false.
        if (type == Boolean.class && v instanceof String) return Boolean.valueOf((String) v);
        // Any other mismatch, such as text asked for as Long, throws ClassCastException.
        return type.cast(v);
      }

      @Override
      public Object a(Object value) {
        return value;
      }
    };
  }
}
