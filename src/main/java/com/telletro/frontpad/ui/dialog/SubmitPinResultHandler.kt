/*
 * Applies a GrantResult to the PIN dialog. In every case it unlocks input and clears the entered
 * PIN. A granted result then calls onSuccess, and any other result shows a no-permission toast
 * instead.
 */
package com.telletro.frontpad.ui.dialog

import android.content.Context

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.R
import com.telletro.frontpad.manager.grants.GrantResult
import com.telletro.frontpad.util.ext.toastShort

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubmitPinResultHandler(
    private val scope: CoroutineScope,
    private val onSuccess: () -> Unit,
    private val appContext: Context,
    private val isSubmitting: MutableState<Boolean>,
    private val inputPin: MutableState<String>
) : (GrantResult) -> Unit {
    override fun invoke(result: GrantResult) {
        // Launching on Dispatchers.Main runs the state writes, the toast and onSuccess on the main
        // thread, whatever thread invoke was called on.
        scope.launch(Dispatchers.Main) {
            isSubmitting.value = false
            inputPin.value = ""
            if (result.isGranted) {
                onSuccess()
            } else {
                val msg = appContext.getString(R.string.grant_not_permission)
                appContext.toastShort(msg)
            }
        }
    }
}
