/*
 * Computes each lazy-list key by passing an index and its item to key.
 */
package com.telletro.frontpad.ui.page.order.home

internal class BindTableItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
