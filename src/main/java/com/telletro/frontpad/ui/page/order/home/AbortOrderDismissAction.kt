/*
 * Adapts a dismiss callback into a function object that forwards every call unchanged.
 */
package com.telletro.frontpad.ui.page.order.home

private class AbortOrderDismissAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() = onDismiss()
}
