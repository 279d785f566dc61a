/*
 * Shows a short toast with the app context, posted to the main looper so any thread may call it.
 */
package com.telletro.frontpad.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showToast(text: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(AppGlobals.get(), text, Toast.LENGTH_SHORT).show() }
    }
}
