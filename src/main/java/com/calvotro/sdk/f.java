/*
 * Makes random request UUIDs and their text form.
 */
package com.calvotro.sdk;

import java.util.UUID;

/** Request ids. */
public final class f {
  private f() {
  }

  public static UUID b() {
    return UUID.randomUUID();
  }

  public static String a(UUID uuid) {
    // Standard 36-character text with hyphens.
    return uuid.toString();
  }
}
