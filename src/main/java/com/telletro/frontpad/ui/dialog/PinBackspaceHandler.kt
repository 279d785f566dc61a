/*
 * Deletes the last entered PIN character, sharing the submitting flag and PIN text state with the
 * other PIN handlers.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.runtime.MutableState

class PinBackspaceHandler(
    private val isSubmitting: MutableState<Boolean>,
    private val inputPin: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Backspace is ignored during a submission, so the PIN being checked stays unchanged.
        if (isSubmitting.value) {
            return
        }
        if (inputPin.value.isNotEmpty()) {
            inputPin.value = inputPin.value.dropLast(1)
        }
    }
}
