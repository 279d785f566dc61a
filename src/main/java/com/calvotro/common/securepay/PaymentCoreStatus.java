/*
 * Decides whether the com.calvotro.payment.core package counts as active, using the package
 * manager's enabled setting for that application.
 */
package com.calvotro.common.securepay;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calvotro.common.log.CommonLog;

public class PaymentCoreStatus {

  /**
   * Returns true when the payment core package is enabled or in its default state.
   */
  public static boolean isPaymentCoreActive(final Context context) {
    boolean result = false;
    try {
      // getApplicationEnabledSetting throws IllegalArgumentException when no such package is
      // installed, which the first catch maps to false.
      int res = context.getPackageManager().getApplicationEnabledSetting("com.calvotro.payment.core");
      if (res == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || res == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
        result = true;
      } else {
        result = false;
      }
    } catch (IllegalArgumentException e) {
      CommonLog.debug(PaymentCoreStatus.class, "CPA is not active");
      result = false;
    } catch (Exception e) {
      CommonLog.warn(PaymentCoreStatus.class, e, "Failed - CPA is active");
    }
    return result;
  }
}
