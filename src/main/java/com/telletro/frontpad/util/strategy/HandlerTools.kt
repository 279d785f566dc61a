/*
 * Posts tasks to the main looper through one shared Handler. Every method first removes any
 * pending copies of the same Runnable, so through this object a task is queued at most once, and a
 * repeated call replaces the earlier timing instead of adding a second run.
 */
package com.telletro.frontpad.util.strategy

import android.os.Handler
import android.os.Looper

object HandlerTools {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postMain(task: Runnable) {
        mainHandler.removeCallbacks(task)
        mainHandler.post(task)
    }

    @JvmStatic
    fun postMainDelay(delayMillis: Long, task: Runnable) {
        mainHandler.removeCallbacks(task)
        mainHandler.postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun updateMainDelay(delayMillis: Long, task: Runnable) {
        mainHandler.removeCallbacks(task)
        mainHandler.postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun removeMainTask(task: Runnable) {
        mainHandler.removeCallbacks(task)
    }

}
