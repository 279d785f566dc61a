/*
 * Stateless no-op function object, usable wherever a () -> Unit callback is required.
 */
package com.telletro.frontpad.ui.page.order.home

private object OrderConfirmHeadEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
