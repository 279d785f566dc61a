/*
 * Runs a given Runnable on the Android main thread by launching a coroutine in a new MainScope.
 */
package com.telletro.frontpad.util.strategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object CoroutineUtils {

    @JvmStatic
    fun runOnMainThread(action: Runnable) {
        MainScope().launch(Dispatchers.Main) {
            action.run()
        }
    }

}
