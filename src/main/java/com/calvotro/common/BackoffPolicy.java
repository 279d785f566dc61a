/*
 * Computes the delay before the next attempt from the last outcome, keeping the current interval
 * under the key "interval" in a private SharedPreferences file so it persists across instances.
 * Success clears it, and any other outcome starts it or doubles it.
 */
package com.calvotro.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class BackoffPolicy {
  private static final long FIRST_INTERVAL = 2000;          //   2 seconds
  private static final long BACKOFF_INTERVAL = 60000;       //   1 minutes
  private static final long SUCCESS_INTERVAL = 240000;      //   4 minutes
  private static final long MAX_INTERVAL = 480000;          //   8 minutes

  public enum BackoffMode {
    SUCCESS,                     // invoked on success
    FAILURE,                     // invoked on failure
    SERVICE_UNAVAILABLE,         // invoked on service unavailable
  }

  private final SharedPreferences prefs;

  public BackoffPolicy(Context context, String file) {
    prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
  }

  public long nextDelay(BackoffMode mode) {
    if (mode == null)
      throw new IllegalArgumentException("null backoff mode");

    if (mode == BackoffMode.SUCCESS) {
      prefs.edit().putLong("interval", 0).apply();
      return SUCCESS_INTERVAL;
    }

    long interval = prefs.getLong("interval", 0);
    if (interval == 0) {
      if (mode == BackoffMode.SERVICE_UNAVAILABLE) {
        interval = BACKOFF_INTERVAL;
      } else {
        interval = FIRST_INTERVAL;
      }
    } else {
      // Once an interval is stored, the mode no longer matters: 2000 ms doubles to 4000, 8000 and
      // so on up to the 480000 cap, while 60000 reaches the cap after three doublings.
      interval = Math.min(MAX_INTERVAL, interval * 2);
    }
    prefs.edit().putLong("interval", interval).apply();

    return interval;
  }

}
