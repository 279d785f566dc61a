/*
 * Builds the extraction strategy for a map-of-strings field. Reading turns the JSON object under a
 * key into a HashMap, and writing wraps a Map in a new JSONObject.
 */
package com.calvotro.sdk.a;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Strategy for a map of strings, kept as a JSON object. */
public final class b {
  private b() {
  }

  public static d a() {
    return new d() {
      @Override
      public Object a(JSONObject from, String key) {
        JSONObject o = from.optJSONObject(key);
        // A key that is absent or does not hold an object yields null, not an empty map.
        if (o == null) return null;
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
          String k = keys.next();
          // JSON nulls stay null. Other values become their string form, so a value of 5 is read
          // as "5".
          map.put(k, o.isNull(k) ? null : o.optString(k));
        }
        return map;
      }

      @Override
      public Object a(Object value) {
        return new JSONObject((Map<?, ?>) value);
      }
    };
  }
}
