/*
 * Resets the PIN dialog after a failed submission. It clears the submitting flag so input is
 * accepted again, empties the PIN and shows a short error toast.
 */
package com.telletro.frontpad.ui.dialog

import android.content.Context

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.R
import com.telletro.frontpad.util.ext.toastShort

class PinErrorHandler(
    private val appContext: Context,
    private val isSubmitting: MutableState<Boolean>,
    private val inputPin: MutableState<String>
) {
    fun handle() {
        isSubmitting.value = false
        inputPin.value = ""
        val msg = appContext.getString(R.string.pin_code_error)
        appContext.toastShort(msg)
    }
}
