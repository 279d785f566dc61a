/*
 * Names a field; the store uses name() as the JSON key.
 */
package com.calvotro.sdk;

/** A field key: its name is the JSON key, its strategy reads and writes the value. */
public interface c_2 {
  com.calvotro.sdk.a.d getExtractionStrategy();

  String name();
}
