/*
 * Reports memory headroom: busy when available memory is at most twice the system low-memory
 * threshold, idle otherwise or when an exception is thrown.
 */
package com.telletro.log.util

import android.app.ActivityManager
import android.content.Context

object DeviceCheckUtils {

    fun isSystemMemoryIdle(context: Context?): Boolean {
        var isIdle = true
        try {
            val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val info = ActivityManager.MemoryInfo()
            manager?.getMemoryInfo(info)
            // E.g. with a 100 MB threshold, 200 MB available counts as busy.
            if (info.availMem <= info.threshold * 2) {
                isIdle = false
            }
        } catch (ignore: Exception) {
        }
        return isIdle
    }
}
