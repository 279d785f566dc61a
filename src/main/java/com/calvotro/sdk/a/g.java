/*
 * Reads and writes a list of JSON-backed values, keeping each item's position.
 */
package com.calvotro.sdk.a;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Strategy for a list of JSON-backed values, kept as a JSON array. */
public final class g {
  private g() {
  }

  public static <T extends com.calvotro.sdk.g> d a(final com.calvotro.sdk.g.a<T> creator) {
    return new d() {
      @Override
      public Object a(JSONObject from, String key) {
        JSONArray array = from.optJSONArray(key);
        // A missing key, or a value that is not an array, reads as null rather than an empty list.
        if (array == null) return null;
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
          JSONObject o = array.optJSONObject(i);
          // An element that is not an object becomes null, so the list keeps the array's length.
          list.add(o == null ? null : creator.a(o));
        }
        return list;
      }

      @Override
      public Object a(Object value) {
        JSONArray array = new JSONArray();
        for (Object item : (List<?>) value) {
          // Null items are written as JSONObject.NULL, so reading back gives null at the same
          // position.
          array.put(item == null ? JSONObject.NULL : ((com.calvotro.sdk.g) item).d());
        }
        return array;
      }
    };
  }
}
