/*
 * Forwards each level to android.util.Log with a nullable tag and returns Log's int result.
 */
package com.telletro.log.util

import android.util.Log

object LogUtils {
    fun v(tag: String?, msg: String) = Log.v(tag, msg)
    fun d(tag: String?, msg: String) = Log.d(tag, msg)
    fun i(tag: String?, msg: String) = Log.i(tag, msg)
    fun w(tag: String?, msg: String) = Log.w(tag, msg)
    fun e(tag: String?, msg: String) = Log.e(tag, msg)
}
