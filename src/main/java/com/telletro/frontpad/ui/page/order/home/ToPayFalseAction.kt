/*
 * An action that calls toPay with false each time it is invoked.
 */
package com.telletro.frontpad.ui.page.order.home

internal class ToPayFalseAction(private val toPay: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        toPay(false)
    }
}
