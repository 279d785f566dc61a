/*
 * Holds one ObjectMapper shared across the SDK; the class cannot be instantiated.
 */
package com.calvotro.sdk;

import com.fasterxml.jackson.databind.ObjectMapper;

/** The shared JSON mapper. */
public final class h {
  public static final ObjectMapper a = new ObjectMapper();

  private h() {
  }
}
