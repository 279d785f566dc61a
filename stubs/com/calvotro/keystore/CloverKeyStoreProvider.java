// Stand-in for the device keystore of the payment SDK maker's own terminals: its security provider is
// part of the device, so install registers none and the keystore lookup fails as on other devices.
package com.calvotro.keystore;

import android.content.Context;

import java.security.cert.CertificateFactory;

public final class CloverKeyStoreProvider {
  private CloverKeyStoreProvider() {
  }

  public static void install(Context context, CertificateFactory certificateFactory) {
  }
}
