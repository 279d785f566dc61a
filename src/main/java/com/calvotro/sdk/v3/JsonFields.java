/*
 * Base for v3 models stored in one JSONObject, with T as the subclass type so that chained setters
 * return it. Setters go through put, which converts each value with wrap. Getters return null for
 * keys that are missing or hold JSON null, and d() hands out the live object, not a copy.
 */
package com.calvotro.sdk.v3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/** Base of the v3 values kept as JSON: setters put a key, getters read it back. */
public abstract class JsonFields<T> implements com.calvotro.sdk.g {
  protected final JSONObject json;

  protected JsonFields() {
    this(new JSONObject());
  }

  protected JsonFields(JSONObject json) {
    this.json = json;
  }

  @Override
  public JSONObject d() {
    return json;
  }

  @SuppressWarnings("unchecked")
  protected T put(String key, Object value) {
    try {
      // A JSONException, such as one for a NaN double, becomes an IllegalArgumentException.
      json.put(key, wrap(value));
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    return (T) this;
  }

  private static Object wrap(Object value) {
    // JSONObject.NULL keeps the key with a null value, whereas putting plain null would remove the
    // key; the getters read both cases as null.
    if (value == null) return JSONObject.NULL;
    if (value instanceof com.calvotro.sdk.g) return ((com.calvotro.sdk.g) value).d();
    if (value instanceof Enum) return ((Enum<?>) value).name();
    if (value instanceof Collection) {
      JSONArray array = new JSONArray();
      for (Object item : (Collection<?>) value) array.put(wrap(item));
      return array;
    }
    return value;
  }

  protected String str(String key) {
    // A present non-string value is turned into text, while optLong and optBoolean give 0 or false
    // when the value does not convert.
    return json.isNull(key) ? null : json.optString(key);
  }

  protected Long lng(String key) {
    return json.isNull(key) ? null : json.optLong(key);
  }

  protected Boolean bool(String key) {
    return json.isNull(key) ? null : json.optBoolean(key);
  }

  protected <E extends Enum<E>> E enm(String key, Class<E> type) {
    String name = str(key);
    try {
      // A name that matches no constant gives null instead of throwing.
      return name == null ? null : Enum.valueOf(type, name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  protected JSONObject obj(String key) {
    return json.optJSONObject(key);
  }
}
