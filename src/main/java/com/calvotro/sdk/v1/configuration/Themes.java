/*
 * Lists two themes, DEFAULT and AVOCADO.
 */
package com.calvotro.sdk.v1.configuration;

/** Payment screen designs. */
public enum Themes {
  DEFAULT, AVOCADO
}
