/*
 * Static debug, error, warning, info and verbose entry points that take a tag and a message. Every
 * method body is empty, so each call returns without producing any output.
 */
package com.telletro.frontpad.util.log;

public class LogUtil {
    public static void d(String TAG, String msg) {
    }

    public static void e(String TAG, String msg) {
    }

    public static void e(String TAG, String msg, Throwable e) {
    }

    public static void w(String TAG, String msg) {
    }

    public static void i(String TAG, String msg) {
    }

    public static void v(String TAG, String msg) {
    }
}
