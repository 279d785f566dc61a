/*
 * Returns a lambda that does nothing when invoked.
 */
package com.telletro.frontpad.ui.page.order.cart

internal fun shoppingCartDetailNoOp(): () -> Unit = {
}
