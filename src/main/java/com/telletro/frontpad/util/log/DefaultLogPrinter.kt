/*
 * ILogPrinter that passes each level straight to android.util.Log with the same tag and message;
 * warnings and errors also pass their throwable, which may be null.
 */
package com.telletro.frontpad.util.log

import android.util.Log

/**
 * Prints to Logcat.
 */
object DefaultLogPrinter : ILogPrinter {
    override fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    override fun w(tag: String, message: String, error: Throwable?) {
        Log.w(tag, message, error)
    }

    override fun e(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }
}
