/*
 * A single shared instance reachable through INSTANCE; the private constructor prevents any other.
 */
package com.calvotro.core.config;

public final class SharedInstance {

  public static final SharedInstance INSTANCE = new SharedInstance();

  private SharedInstance() {
  }

}
