/*
 * Pairs a reader from a JSON key with a writer that encodes a value.
 */
package com.calvotro.sdk.a;

import org.json.JSONObject;

/** How one field is read from and written to JSON. */
public interface d {
  Object a(JSONObject from, String key);

  Object a(Object value);
}
