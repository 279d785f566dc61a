/*
 * Builds a setting by storing the name and then the value through the base class setters.
 */
package com.calvotro.sdk.v3.merchant;

/** One merchant setting read from the settings provider. */
public final class Setting extends h {
  public Setting(String name, String value) {
    b(name);
    c(value);
  }
}
