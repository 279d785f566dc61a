/*
 * Static facade that forwards each logging call to one lazily created delegate and expands Intents
 * and their extras into readable text. The logging methods map onto delegate methods with
 * different names: debug goes to logVerbose, info to logDebug, warn to logInfo and error to
 * logWarning. With DefaultLogger these are written at DEBUG, INFO, WARN and ERROR. isNetworkError
 * is answered by the delegate's isLoggable.
 */
package com.calvotro.common.log;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.calvotro.common.util.LogDelegate;

import java.util.Arrays;

public class CommonLog {
  private static LogDelegate delegate;

  /**
   * Synchronized so that concurrent first calls create only one DefaultLogger; this class never
   * reassigns the delegate after that.
   */
  private static synchronized LogDelegate getDelegate() {
    if (delegate == null) {
      delegate = new DefaultLogger();
    }
    return delegate;
  }

  /**
   * True when e, or something in its cause chain, is an instance of one of the delegate's ignored
   * types, which in DefaultLogger are the network exceptions; a null e gives false.
   */
  public static boolean isNetworkError(Throwable e) {
    return getDelegate().isLoggable(e);
  }

  /**
   * Goes through logWarning, which DefaultLogger writes at ERROR, or at INFO when the throwable
   * counts as a network error.
   */
  public static void error(Object source, Throwable e, String format, Object... args) {
    /*
     * level values:
     * ASSERT = 7;
     * DEBUG = 3;
     * INFO = 4;
     * WARN = 5;
     * ERROR = 6;
     * VERBOSE = 2;
     */
    getDelegate().logWarning(source, e, format, args);
  }

  public static void debug(Object source, Throwable e, String format, Object... args) {
    getDelegate().logVerbose(source, e, format, args);
  }

  public static void debug(Object source, String format, Object ... args) {
    getDelegate().logVerbose(source, format, args);
  }

  public static void info(Object source, Throwable e, String format, Object... args) {
    getDelegate().logDebug(source, e, format, args);
  }

  public static void info(Object source, String format, Object ... args) {
    getDelegate().logDebug(source, format, args);
  }

  public static void warn(Object source, Throwable e, String format, Object... args) {
    getDelegate().logInfo(source, e, format, args);
  }

  public static void warn(Object source, String format, Object ... args) {
    getDelegate().logInfo(source, format, args);
  }

  public static void error(Object source, String format, Object... args) {
    getDelegate().logWarning(source, format, args);
  }

  /**
   * A null intent gives null rather than the text "null"; otherwise the intent's own toString is
   * followed by its expanded extras.
   */
  public static String intentToString(Intent intent) {
    if (intent == null) {
      return null;
    }

    return intent.toString() + " " + bundleToString(intent.getExtras());
  }

  /**
   * Arrays are expanded with Arrays.toString because their own toString shows only type and
   * identity, and nested Bundles recurse; for keys a=1 and b=int[]{1, 2} the result is
   * "Bundle[a=1, b=[1, 2]]", in keySet order.
   */
  private static String bundleToString(Bundle bundle) {
    StringBuilder out = new StringBuilder("Bundle[");

    if (bundle == null) {
      out.append("null");
    } else {
      try {
        // first suppresses the ", " separator before the first entry only.
        boolean first = true;
        for (String key : bundle.keySet()) {
          if (!first) out.append(", ");
          first = false;

          out.append(key).append('=');

          Object value = bundle.get(key);

          if (value instanceof int[]) {
            out.append(Arrays.toString((int[]) value));
          } else if (value instanceof byte[]) {
            out.append(Arrays.toString((byte[]) value));
          } else if (value instanceof boolean[]) {
            out.append(Arrays.toString((boolean[]) value));
          } else if (value instanceof short[]) {
            out.append(Arrays.toString((short[]) value));
          } else if (value instanceof long[]) {
            out.append(Arrays.toString((long[]) value));
          } else if (value instanceof float[]) {
            out.append(Arrays.toString((float[]) value));
          } else if (value instanceof double[]) {
            out.append(Arrays.toString((double[]) value));
          } else if (value instanceof String[]) {
            out.append(Arrays.toString((String[]) value));
          } else if (value instanceof CharSequence[]) {
            out.append(Arrays.toString((CharSequence[]) value));
          } else if (value instanceof Parcelable[]) {
            out.append(Arrays.toString((Parcelable[]) value));
          } else if (value instanceof Bundle) {
            out.append(bundleToString((Bundle) value));
          } else {
            out.append(value);
          }
        }
      } catch (Exception e) {
        // Any exception while reading keys or values, such as the bundle failing to unparcel,
        // discards the partial text and returns this fixed marker instead.
        return "Bundle[could not unparcel extras]";
      }
    }

    // Also closes the null case, giving "Bundle[null]".
    out.append("]");
    return out.toString();
  }

}
