/*
 * Converts a value to its JSON form; a<T> rebuilds it.
 */
package com.calvotro.sdk;

import org.json.JSONObject;

/** A value that is kept as JSON. */
public interface g {
  JSONObject d();

  /** Rebuilds a value from its JSON form. */
  interface a<T> {
    T a(JSONObject json);
  }
}
