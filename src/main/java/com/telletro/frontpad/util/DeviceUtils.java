/*
 * Reads device identifiers from Android system APIs. getSN picks an id by API level, and
 * getDeviceName and getDeviceModel build descriptive strings. getSerial reads a serial through
 * reflection on the hidden SystemProperties class. getSN needs AppGlobals to already hold the
 * application context.
 */
package com.telletro.frontpad.util;

import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class DeviceUtils {

    public static String getSN() {
        String sn;
        try {
            // Above API 28 an ANDROID_ID setting is read instead of a hardware serial. On API 26
            // to 28 Build.getSerial needs READ_PHONE_STATE and can throw SecurityException, which
            // the catch turns into the same ANDROID_ID lookup.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                sn = Settings.System.getString(AppGlobals.INSTANCE.get().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                sn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            }
        } catch (Exception e) {
            sn = Settings.System.getString(AppGlobals.INSTANCE.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return sn;
    }

    public static String getDeviceName() {
        // Brand "abc" with model "X1" gives "abc_X1".
        return Build.BRAND + "_" + Build.MODEL;
    }

    public static String getDeviceModel() {
        StringBuilder androidInfo = new StringBuilder();
        try {
            // Produces "<manufacturer>_<model>_Android Version:<release>_SN:<serial>". The catch
            // builds the same string without the SN part.
            androidInfo.append(Build.MANUFACTURER).append("_").append(Build.MODEL)
                    .append("_").append("Android Version:").append(Build.VERSION.RELEASE)
                    .append("_").append("SN:").append(getSerial());
        } catch (Exception e) {
            androidInfo = new StringBuilder().append(Build.MANUFACTURER)
                    .append("_").append(Build.MODEL)
                    .append("_").append("Android Version:")
                    .append(Build.VERSION.RELEASE);
        }


        return androidInfo.toString();
    }

    /**
     * From API 30 a vendor system property is read via reflection; invoke ignores its receiver
     * because get is static. Below that Build's serial is used. Any failure, including a missing
     * class or permission denial, returns "".
     */
    public static String getSerial() {
        String serial = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                serial = (String) get.invoke(c, "ro.sunmi.serial");
            } else {
                serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            }

        } catch (Exception ex) {
        }
        return serial;
    }
}
