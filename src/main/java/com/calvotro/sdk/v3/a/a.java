/*
 * Keeps two string fields in a JSONObject and exposes that object through d().
 */
package com.calvotro.sdk.v3.a;

import org.json.JSONException;
import org.json.JSONObject;

/** App tracking data sent with a payment: a() the application id, b() the source SDK name. */
public class a implements com.calvotro.sdk.g {
  private final JSONObject json = new JSONObject();

  public String a() {
    // optString with a null fallback gives null when the key is absent.
    return json.optString("applicationID", null);
  }

  public void a(String applicationId) {
    // Passing null removes the key, because JSONObject.put drops the mapping for a null value, so
    // a() then reads null.
    put("applicationID", applicationId);
  }

  public String b() {
    return json.optString("sourceSDK", null);
  }

  public void b(String sourceSdk) {
    put("sourceSDK", sourceSdk);
  }

  @Override
  public JSONObject d() {
    return json;
  }

  private void put(String key, Object value) {
    try {
      json.put(key, value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
