/*
 * Click handler that passes the trimmed text of a shared note state to a confirm callback, and
 * does nothing when confirmation is disallowed.
 */
package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.runtime.MutableState

/**
 * Confirm action for order notes; no-op unless [canConfirm].
 */
internal class OrderNotesConfirmClick(
    private val canConfirm: Boolean,
    private val onConfirm: (String) -> Unit,
    private val noteText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (!canConfirm) return
        onConfirm(noteText.value.trim())
    }
}
