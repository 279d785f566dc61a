/*
 * Lets a dismiss callback fire at most once by guarding it with a shared Boolean state. The action
 * delegates to dismissOnce, which checks and sets that flag.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

private class OrderCanceledDismissAction(
    private val onDismiss: () -> Unit,
    private val hasDismissed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dismissOnce(
            onDismiss = onDismiss,
            hasDismissed = hasDismissed
        )
    }
}

internal fun dismissOnce(onDismiss: () -> Unit, hasDismissed: MutableState<Boolean>) {
    if (hasDismissed.value) return
    // The flag is set before the callback, so any repeat or reentrant call returns early.
    hasDismissed.value = true
    onDismiss()
}
