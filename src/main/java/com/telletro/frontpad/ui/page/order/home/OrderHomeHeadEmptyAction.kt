/*
 * Supplies a private callback of type () -> Unit whose invocation does nothing.
 */
package com.telletro.frontpad.ui.page.order.home

private data object OrderHomeHeadEmptyAction : () -> Unit {
    override fun invoke() {
        // Do nothing.
    }
}
