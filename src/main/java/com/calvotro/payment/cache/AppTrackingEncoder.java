/*
 * Base64-encodes (UTF-8, no line breaks) the d().toString() text of a tracking object. While the
 * result is longer than 255 characters, it rewrites the object's b() and a() strings in up to
 * three steps and encodes again after each. The argument is changed in place, so callers keep the
 * shortened values.
 */
package com.calvotro.payment.cache;

import android.util.Base64;

import com.calvotro.common.log.CommonLog;
import com.calvotro.sdk.v3.a.a;

import java.nio.charset.Charset;

/**
 * The first call to encode initializes this class, and so first runs HandlerBase's static block,
 * which builds a TracingExecutor and a main-looper Handler.
 */
public abstract class AppTrackingEncoder extends HandlerBase {

  public static String encode(a appTracking) {
    if (null == appTracking) {
      return null;
    }

    Charset charset = Charset.forName("UTF-8");

    // The encoded tracking data must stay within 255 characters; fields are shortened step by step
    // until it fits.
    String appTrackingStr = Base64.encodeToString(appTracking.d().toString()
        .getBytes(charset), Base64.NO_WRAP);
    // NO_WRAP output takes 4 characters for each started 3-byte group: 189 bytes give 252
    // characters and pass, while 190 bytes give 256 and start the shortening.
    if (appTrackingStr.length() > 255) {
      String oldSourceSdk = appTracking.b();
      // The middle third is swapped for "...": a 12-character value has middle 4, so characters 4
      // to 7 go and 11 characters remain; replace changes every occurrence of that slice.
      int middle = oldSourceSdk.length() / 3;
      String prefix = oldSourceSdk.substring(middle, middle + middle);
      String newSourceSdk = oldSourceSdk.replace(prefix, "...");
      appTracking.b(newSourceSdk);
      CommonLog.info("CardPayHandler", "AppTracking too large, truncating source SDK name");
      CommonLog.warn("CardPayHandler", "Old source SDK name: %s New source SDK name: %s",
          oldSourceSdk, appTracking.b());

      // Update appTrackingStr for the next size check
      appTrackingStr = Base64.encodeToString(appTracking.d().toString().getBytes(charset),
          Base64.NO_WRAP);
      if (appTrackingStr.length() > 255) {
        String oldAppId = appTracking.a();
        middle = oldAppId.length() / 3;
        prefix = oldAppId.substring(middle, middle + middle);
        String newAppId = oldAppId.replace(prefix, "...");
        appTracking.a(newAppId);
        CommonLog.info("CardPayHandler", "AppTracking too large, truncating application ID");
        CommonLog.warn("CardPayHandler", "Old application ID: %s New application ID: %s",
            oldAppId, appTracking.a());

        // Update appTrackingStr for the next size check
        appTrackingStr = Base64.encodeToString(appTracking.d().toString().getBytes(charset),
            Base64.NO_WRAP);
        if (appTrackingStr.length() > 255) {
          // Uses the decimal hashCode text of the values held before any shortening; no size check
          // follows, so the encoding returned below is whatever length this step gives.
          String oldAppIdHash = Integer.toString(oldAppId.hashCode());
          appTracking.a(oldAppIdHash);
          String oldSourceSdkHash = Integer.toString(oldSourceSdk.hashCode());
          appTracking.b(oldSourceSdkHash);
          CommonLog.info("CardPayHandler", "AppTracking too large, truncating application ID");
          CommonLog.warn("CardPayHandler", "Old application ID: %s New application ID: %s",
              oldAppIdHash, appTracking.a());
          CommonLog.warn("CardPayHandler", "Old source SDK name: %s New source SDK name: %s",
              oldSourceSdkHash, appTracking.b());
        }
      }
    }

    return Base64.encodeToString(appTracking.d().toString().getBytes(charset), Base64.NO_WRAP);
  }
}
