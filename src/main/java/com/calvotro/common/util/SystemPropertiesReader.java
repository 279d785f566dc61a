/*
 * Reads Android system properties through reflection on the SystemProperties class, resolving its
 * methods once in the static initializer. Calls return the caller's default under Robolectric or
 * when the reflective call throws an access or invocation error.
 */
package com.calvotro.common.util;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Encapsulates {@code SystemProperties}.
 */
public final class SystemPropertiesReader {
  // System properties are not read when running under Robolectric.
  private static final boolean IS_ROBOLECTRIC =
      "robolectric".equals(Build.FINGERPRINT);

  private static final Method getLongMethod;

  static {
    Method tempMethod;
    try {
      Class<?> systemProperties =
          ClassLoader.getSystemClassLoader().loadClass("android.os.SystemProperties");
      // Only the getLong lookup is kept, but a missing get, getInt or getBoolean still throws
      // NoSuchMethodException and leaves getLongMethod null.
      systemProperties.getMethod("get", String.class, String.class);
      systemProperties.getMethod("get", String.class);
      systemProperties.getMethod("getInt", String.class, Integer.TYPE);
      tempMethod = systemProperties.getMethod("getLong", String.class, Long.TYPE);
      systemProperties.getMethod("getBoolean", String.class, Boolean.TYPE);
    } catch (Exception e) {
      Log.w("Clover", e);
      tempMethod = null;
    }
    getLongMethod = tempMethod;
  }

  private static <T> T invokeProperty(Method method, String name, T defaultVal) {
    if (IS_ROBOLECTRIC) {
      return defaultVal;
    }
    try {
      // A long default arrives boxed as Long, which reflection unboxes for the Long.TYPE
      // parameter, and the Long result is cast back to T.
      defaultVal = (T) method.invoke(null, name, defaultVal);
    } catch (IllegalAccessException e) {
      Log.w("Clover", e);
    } catch (InvocationTargetException e) {
      Log.w("Clover", e);
    }
    return defaultVal;
  }

  public static long getLongProperty(String name, long def) {
    // Example: getLongProperty(name, 5L) returns 5 under Robolectric, or when the call throws
    // IllegalAccessException or InvocationTargetException.
    return invokeProperty(getLongMethod, name, def);
  }
}
