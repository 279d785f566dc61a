/*
 * Shows the dialog that matches a toast state; only MinimumAmount has one, and every other state
 * renders nothing.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.runtime.Composable
import com.telletro.frontpad.ui.dialog.DialogMinimumAmountToast

@Composable
fun ToastDialogMessage(message: ToastDialogState, onDismiss: () -> Unit) {
    if (message is ToastDialogState.MinimumAmount)
        DialogMinimumAmountToast(amount = message.amount, onDismiss = onDismiss)
}
