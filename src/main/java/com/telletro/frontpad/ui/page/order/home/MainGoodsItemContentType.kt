package com.telletro.frontpad.ui.page.order.home

// items 的 content type：不区分类型，统一为 null
class MainGoodsItemContentType(
    private val items: List<GridGoodsItem>
) : (Int) -> Any? {
    /**
     * Reading the item keeps the same out-of-range failure as key and span, though the result is
     * always null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
