/*
 * Backs a value's fields with one JSONObject. Reads look up key.name() and decode through the
 * key's strategy. Writes encode, store and return the owner, so setters chain. The JSON is set
 * directly, parsed from text, or created empty on first use.
 */
package com.calvotro.sdk;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** Field store of a JSON-backed value; setters record the changed keys. */
public final class d<T> {
  private final T owner;
  private JSONObject json;
  private Bundle bundle;
  private Bundle changeLog;

  public d(T owner) {
    this.owner = owner;
  }

  public void a(JSONObject json) {
    this.json = json;
  }

  /**
   * Malformed text throws IllegalArgumentException, and the previous JSON stays.
   */
  public void a(String json) {
    try {
      this.json = new JSONObject(json);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Every read and write goes through here, so a store with no JSON starts from an empty object.
   */
  public JSONObject b() {
    if (json == null) {
      json = new JSONObject();
    }
    return json;
  }

  public void b(Bundle bundle) {
    this.bundle = bundle;
  }

  public void a(Bundle changeLog) {
    this.changeLog = changeLog;
  }

  public Object a(c_2 key) {
    JSONObject j = b();
    // A missing key and an explicit JSON null both read as null without calling the strategy.
    return j.isNull(key.name()) ? null : key.getExtractionStrategy().a(j, key.name());
  }

  public T a(Object value, c_2 key) {
    if (changeLog == null) {
      changeLog = new Bundle();
    }
    // The change log holds each written key name with a null value, so its key set lists the
    // fields touched.
    changeLog.putString(key.name(), null);
    try {
      // Null is stored as JSONObject.NULL rather than removed, so the key stays present and reads
      // back as null.
      b().put(key.name(), value != null ? key.getExtractionStrategy().a(value) : JSONObject.NULL);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    return owner;
  }
}
