/*
 * Fills standard fields on core requests before they are used and offers a null-or-empty string
 * test.
 */
package com.calvotro.common.util;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.calvotro.core.CoreBaseRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public final class CoreUtils {
  /**
   * Bound to the main looper, so runnables posted to it run on the UI thread.
   */
  private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  /**
   * Only CoreBaseRequest objects are touched and any other value is ignored; requestTime and
   * accountId keep values already set, and a null accountId argument leaves the field as it is,
   * while requestUuid and testing are overwritten on every call, so calling twice gives a new
   * UUID.
   */
  public static void fillRequestDefaults(Object o, String accountId, boolean vaulted) {
    if (o instanceof CoreBaseRequest) {
      CoreBaseRequest request = (CoreBaseRequest) o;
      if (request.requestTime == null) {
        request.requestTime = System.currentTimeMillis();
      }
      if (request.accountId == null && accountId != null) {
        request.accountId = accountId;
      }
      request.requestUuid = com.calvotro.sdk.f.a(com.calvotro.sdk.f.b());
      request.testing = false;
    }
  }

  /**
   * Whitespace is not blank here: " " returns false, and only null and the empty string return
   * true.
   */
  public static boolean isBlank(String s) {
    return s == null || "".equals(s);
  }

  static {
    Pattern.compile("^(\\.+)@(\\.+)$");

    new ThreadLocal<DateFormat>() {
      @Override
      protected DateFormat initialValue() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ROOT);
      }
    };

    new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {}
    };

    new Executor() {
      @Override
      public void execute(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
      }
    };
  }
}
