/*
 * Binds a fixed index to a selection callback, so each call selects that index.
 */
package com.telletro.frontpad.ui.page.order.home

private class CategorySelectAction(
    private val onSelect: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onSelect(index)
    }
}
