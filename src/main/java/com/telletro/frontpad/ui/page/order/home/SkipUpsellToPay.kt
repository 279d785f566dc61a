/*
 * Adapts toPay into a no-argument callback that always passes false.
 */
package com.telletro.frontpad.ui.page.order.home

class SkipUpsellToPay(private val toPay: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        toPay(false)
    }
}
