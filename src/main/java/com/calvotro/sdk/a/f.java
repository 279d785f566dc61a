/*
 * Reads a nested object through the creator and writes it back as its JSON form.
 */
package com.calvotro.sdk.a;

import org.json.JSONObject;

/** Strategy for a nested JSON-backed value. */
public final class f {
  private f() {
  }

  public static <T extends com.calvotro.sdk.g> d a(final com.calvotro.sdk.g.a<T> creator) {
    return new d() {
      @Override
      public Object a(JSONObject from, String key) {
        JSONObject o = from.optJSONObject(key);
        // A value that is not a JSON object reads as null as well.
        return o == null ? null : creator.a(o);
      }

      @Override
      public Object a(Object value) {
        // Writing stores the value's own JSON object from d().
        return ((com.calvotro.sdk.g) value).d();
      }
    };
  }
}
