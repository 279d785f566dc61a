package com.telletro.frontpad.ui.page.order.cart

/**
 * Callback handed to the stock check; forwards to [onSendToKitchen].
 */
internal class SendToKitchenAction(
    private val onSendToKitchen: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Runs only when the stock check calls back, never from the send button itself.
        onSendToKitchen()
    }
}
