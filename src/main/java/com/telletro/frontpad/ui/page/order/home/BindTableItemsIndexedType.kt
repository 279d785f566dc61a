package com.telletro.frontpad.ui.page.order.home

internal class BindTableItemsIndexedType(
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * Every item shares one content type; an index outside items still throws.
     */
    override fun invoke(index: Int): Any? {
        // No content type is used; the lookup only touches the item at the index.
        items[index]
        return null
    }
}
