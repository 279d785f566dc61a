/*
 * Merges two callbacks into one action that runs dismiss first, then confirm, on each call.
 */
package com.telletro.frontpad.ui.page.order.home

private class AbortOrderDismissAndConfirmAction(
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onConfirm()
    }
}
