// Stand-in for the device keystore of the payment SDK maker's own terminals (a content provider of the platform app).
package com.calvotro.keystore;

public final class ProviderAuthority {
  public static final String AUTHORITY = "com.calvotro.keystore";

  private ProviderAuthority() {
  }
}
