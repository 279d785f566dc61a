/*
 * Reads and writes enum values by their constant names.
 */
package com.calvotro.sdk.a;

import org.json.JSONObject;

/** Strategy for enum values, kept under their names; an unknown name reads as null. */
public final class c {
  private c() {
  }

  public static <E extends Enum<E>> d a(final Class<E> type) {
    return new d() {
      @Override
      public Object a(JSONObject from, String key) {
        try {
          // Matching is case-sensitive: "paid" does not match PAID and reads null, as does a
          // missing key.
          return Enum.valueOf(type, from.optString(key));
        } catch (IllegalArgumentException e) {
          return null;
        }
      }

      @Override
      public Object a(Object value) {
        // Writing stores name(), the exact text that valueOf reads back.
        return ((Enum<?>) value).name();
      }
    };
  }
}
