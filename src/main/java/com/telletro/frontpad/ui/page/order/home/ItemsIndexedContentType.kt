/*
 * Reports a null content type for every index of the category list.
 */
package com.telletro.frontpad.ui.page.order.home

private class ItemsIndexedContentType(
    private val items: List<CategoryTabUi>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
