/*
 * Shared no-argument callback that does nothing, for slots needing a cart action.
 */
package com.telletro.frontpad.ui.page.order.home

object EmptyCartAction : () -> Unit {
    override fun invoke() = Unit
}
