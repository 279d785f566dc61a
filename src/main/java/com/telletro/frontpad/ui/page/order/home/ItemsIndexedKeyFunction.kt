/*
 * Builds a lazy-list key for an index by passing the index and its item to key.
 */
package com.telletro.frontpad.ui.page.order.home

private class ItemsIndexedKeyFunction(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
