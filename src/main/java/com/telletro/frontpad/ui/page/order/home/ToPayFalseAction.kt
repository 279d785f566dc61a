package com.telletro.frontpad.ui.page.order.home

private class ToPayFalseAction(private val toPay: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        // Always reports false to toPay, whatever triggered it.
        toPay(false)
    }
}
