/*
 * The predicate holds only when the item isn't free and the spec's SKU has stock.
 */
package com.telletro.frontpad.ui.page.order.goods

import com.telletro.frontpad.data.entity.GoodsSpecInfo

class IsSpecSelectable(
    private val isFree: Boolean,
    private val specInfo: GoodsSpecInfo,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return !isFree && !specInfo.isSkuOutOfStock()
    }
}
