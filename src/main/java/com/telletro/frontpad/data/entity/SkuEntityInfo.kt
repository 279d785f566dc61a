/*
 * Pairs a SkuEntity with a mutable remaining-stock count. It reports out of stock only when the
 * sku is limited and fewer than one unit remains.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.SkuEntity

class SkuEntityInfo(
    val skuEntity: SkuEntity,
    var remainStockNum : Int
) {
    fun limitStock(): Boolean {
        return skuEntity.limitStock()
    }
    val isCurOutOfStock: Boolean
        get() {
            return limitStock() && remainStockNum < 1
        }
}
