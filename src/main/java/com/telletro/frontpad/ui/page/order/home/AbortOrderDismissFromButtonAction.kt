/*
 * Forwards each invocation directly to the wrapped dismiss callback, adding no behaviour of its
 * own.
 */
package com.telletro.frontpad.ui.page.order.home

private class AbortOrderDismissFromButtonAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() = onDismiss()
}
