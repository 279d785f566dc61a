/*
 * Gives each JSON-backed value access to its field store.
 */
package com.calvotro.sdk;

/** Base of the JSON-backed values; each keeps its fields in a store. */
public abstract class e {
  protected abstract d c();
}
