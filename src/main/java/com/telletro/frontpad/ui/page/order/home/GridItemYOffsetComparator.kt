package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo

import kotlin.Pair

/**
 * Orders visible grid items top to bottom by on-screen y offset; T is unused.
 */
private class GridItemYOffsetComparator<T> :
    Comparator<Pair<LazyGridItemInfo, GridGoodsItem>> {
    override fun compare(
        a: Pair<LazyGridItemInfo, GridGoodsItem>,
        b: Pair<LazyGridItemInfo, GridGoodsItem>,
    ): Int = compareValues(a.first.offset.y, b.first.offset.y)
}
