/*
 * Keeps the serial in a static field guarded by the class lock and reads it from the system only
 * while that field still holds "unknown". On Q and later the source is a content provider or
 * ANDROID_ID; below Q it is Build.getSerial() or Build.SERIAL, depending on the app's
 * targetSdkVersion.
 */
package com.calvotro.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.calvotro.common.content.BundleClient;

/**
 * Reads the device serial number, choosing the approach by API level, manufacturer and
 * package. Falls back to "unknown" when no serial could be read.
 */
public final class DeviceSerial {
  /**
   * Computed once at class load from Build.MANUFACTURER, and only consulted on API Q and above.
   */
  private static final boolean isClover =
      android.os.Build.MANUFACTURER.equals("Clover");

  private static interface DeviceContract {
    Uri DEVICES_URI = Uri.parse("content://com.calvotro.merchant.devices.v2");
  }

  private static String serial = "unknown";

  /**
   * Synchronized on the class so concurrent callers never run readSerial at the same time; a
   * failed read leaves "unknown" cached, so the next call tries again.
   */
  public static synchronized String getSerial(Context context) {
    if ("unknown".equals(serial)) {
      serial = readSerial(context);
    }
    return serial;
  }

  private static String readSerial(Context context) {
    String out = null;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (isClover) {
          // Skips Build entirely on Q and later and asks a system content provider for the
          // ro.serialno property, taking propValue from the returned Bundle, which may be null.
          Bundle extras = context.getContentResolver()
              .call("com.calvotro.service.provider", "getSystemProperty", "ro.serialno", null);
          if (extras != null) {
            out = extras.getString("propValue");
          }
        } else {
          if ("com.calvotro.engine".equals(context.getPackageName())) {
            // The package named here gets ANDROID_ID instead of a hardware serial, so its value
            // differs from what other packages get on the same device.
            out = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
          } else {
            // Other packages ask the devices provider through BundleClient and read result_serial;
            // a null result leaves out null, which ends as "unknown" below.
            BundleClient client = new BundleClient(context.getContentResolver(), DeviceContract.DEVICES_URI);
            Bundle result = client.call("getSerial", null, null, null);
            if (result != null) {
              out = result.getString("result_serial");
            }
          }
        }
      } else {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Apps that target above N_MR1 must use Build.getSerial(). Older targets still read the
        // Build.SERIAL field, as do devices below O.
        if (targetSdkVersion > Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          out = Build.getSerial();
        } else {
          out = Build.SERIAL;
        }
      }
    } catch (Exception err) {
      // A failure such as a missing provider or a SecurityException from Build.getSerial is only
      // logged; out keeps whatever it held, and the empty check below supplies "unknown".
      Log.w("Clover", err);
    }
    // TextUtils.isEmpty treats null and "" alike, so both end as "unknown".
    if (TextUtils.isEmpty(out)) {
      Log.w("Clover", "Could not read device serial");
      out = "unknown";
    }
    return out;
  }
}
