// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): the API's log.
package com.valnetia.roamreaderunifiedapi.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {}

    public static void write(String tag, String message) { Log.d(tag, message); }
}
