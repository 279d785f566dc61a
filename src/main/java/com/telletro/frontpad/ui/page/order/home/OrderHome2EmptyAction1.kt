/*
 * A stateless singleton no-argument callback whose invocation does nothing at all.
 */
package com.telletro.frontpad.ui.page.order.home

private object OrderHome2EmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
