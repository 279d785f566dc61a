/*
 * Composables that show platform Toasts using the Context from LocalContext.
 */
package com.telletro.frontpad.ui.style

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun NormalToast(text: String) {
    val context = LocalContext.current
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

@Composable
fun ToastLongMessage(message: ToastState, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Keyed on the ToastState, so an equal state does not relaunch; calling onDismiss right after
    // showing lets the caller reset isShow.
    LaunchedEffect(message) {
        if (message.isShow) {
            Toast.makeText(context, message.message, Toast.LENGTH_LONG).show()
            onDismiss()
        }
    }
}

