/*
 * Static helpers that read device facts: the ANDROID_ID setting, the app's version name and the
 * time zone offset. The first two fall back to "" instead of failing.
 */
package com.telletro.log.util;

import android.content.Context;
import android.provider.Settings;

import java.util.TimeZone;

public class DeviceUtils {

    // ANDROID_ID, as the app's own DeviceUtils uses from API 29 on
    public static String getSN(Context context) {
        String sn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return sn != null ? sn : "";
    }

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            // Any failure, such as the package not being found, yields "" rather than an
            // exception.
            return "";
        }
    }

    // offset from UTC in hours
    public static int getDeviceTimeZoneOffset() {
        // Integer division truncates. For example, +5:30 is 19800000 ms, which gives 5. The offset
        // is taken at the current instant, so it includes daylight saving.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }
}
