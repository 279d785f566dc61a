package com.telletro.frontpad.ui.page.order.home

private class GridItemKeyFactory(
    private val menuKey: String,
) : (Int, GridGoodsItem) -> Any {
    /**
     * Keys include index, so equal goods in one group still get distinct keys.
     */
    override fun invoke(index: Int, item: GridGoodsItem): Any {
        return if (item.isPlaceholder) {
            "ph-${menuKey}-${item.groupIndex}-$index"
        } else {
            // Count is in the key, so a count change gives the item a new key.
            val count = item.goods?.goodsSpec?.count ?: 0
            "$menuKey-${item.groupIndex}-${item.goods?.goodsSpec?.feature.orEmpty()}-$count-$index"
        }
    }
}
