/*
 * Placeholder no-argument callback object, and calling it performs no action.
 */
package com.telletro.frontpad.ui.page.order.home

private object OrderHome2PreviewAction1 : () -> Unit {
    override fun invoke() = Unit
}
