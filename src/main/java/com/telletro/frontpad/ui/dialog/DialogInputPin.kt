/*
 * Shows a PIN-entry dialog by passing the PIN length and callbacks straight to InputPinPage, with
 * a private six-digit preview.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.runtime.Composable

import com.telletro.frontpad.ui.page.order.InputPinPage

@Composable
private fun DialogInputPinPrev() {
    DialogInputPin(pinLength = 6, onSuccess = {})
}

@Composable
fun DialogInputPin(
    pinLength: Int,
    onDismiss: () -> Unit = {},
    onSuccess: () -> Unit
) {
    InputPinPage(pinLength = pinLength, onDismiss = onDismiss, onSuccess = onSuccess)
}
