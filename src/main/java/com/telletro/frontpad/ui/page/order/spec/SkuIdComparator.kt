/*
 * Orders SKU entries by skuId in ascending natural order, with a null id placed first.
 */
package com.telletro.frontpad.ui.page.order.spec

import com.telletro.frontpad.data.entity.SkuEntityInfo
import kotlin.comparisons.compareValues

private class SkuIdComparator : Comparator<SkuEntityInfo> {
    override fun compare(a: SkuEntityInfo, b: SkuEntityInfo): Int =
        compareValues(a.skuEntity.skuId, b.skuEntity.skuId)
}
