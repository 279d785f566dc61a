package com.telletro.frontpad.ui.page.order.home

// 为 items 提供 key，交由外部 key 函数按 (index, item) 计算
class MainGoodsItemKey(
    private val key: (index: Int, item: GridGoodsItem) -> Any,
    private val items: List<GridGoodsItem>
) : (Int) -> Any {
    /**
     * Index must be within items; an out-of-range index throws rather than producing a key.
     */
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
