package com.telletro.frontpad.ui.page.order.cart

/**
 * Dismisses the dialog, then confirms clearing the cart.
 */
internal class ClearConfirmClick(
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Order is fixed: the dialog is dismissed before the clear runs, so the confirm callback
        // acts with the dialog already closed.
        onDismiss()
        onConfirm()
    }
}
