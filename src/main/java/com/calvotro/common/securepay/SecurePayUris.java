/*
 * Exposes two fixed content uris, parsed once when the class loads, for use with a resolver or
 * with BundleClient.
 */
package com.calvotro.common.securepay;

import android.net.Uri;

public final class SecurePayUris {

  /**
   * Content provider authority for secure pay data.
   */
  public static final Uri SECURE_PAY_DATA_URI =
      Uri.parse("content://com.calvotro.securepay.data");

  /**
   * Content provider authority for payment core data.
   */
  public static final Uri PAYMENT_CORE_DATA_URI =
      Uri.parse("content://com.calvotro.payment.core.data");
}
