/*
 * Sorts SKU entries ascending by skuId using compareValues, which ranks a null id below any other.
 */
package com.telletro.frontpad.ui.page.order.spec

import com.telletro.frontpad.data.entity.SkuEntityInfo
import kotlin.comparisons.compareValues

private class SkuIdComparatorSecond : Comparator<SkuEntityInfo> {
    override fun compare(a: SkuEntityInfo, b: SkuEntityInfo): Int =
        compareValues(a.skuEntity.skuId, b.skuEntity.skuId)
}
