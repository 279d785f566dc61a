/*
 * Supplies the per-index item composable for a lazy grid over a list of GridGoodsItem. Entries
 * with goods that are not placeholders render as a GoodsCard, with the order flag and the click
 * and count callbacks passed straight through. Placeholder or goods-less entries render as an
 * empty fixed-height box.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.telletro.frontpad.data.entity.GoodsSpecInfo

class MainGoodsItemContent(
    private val items: List<GridGoodsItem>,
    private val hasPlacedOrder: Boolean,
    private val onItemClick: (GoodsSpecInfo) -> Unit,
    private val onCountChange: (GoodsSpecInfo, Boolean) -> Unit
) {
    /**
     * The index is used directly on items, so an index past the end of the list throws.
     */
    val content: @Composable LazyGridItemScope.(Int) -> Unit = { index ->
        val item = items[index]
        if (!item.isPlaceholder && item.goods != null) {
            // item.goods is known to be non-null here because the condition above checked it.
            GoodsCard(
                goods = item.goods,
                hasPlacedOrder = hasPlacedOrder,
                onItemClick = onItemClick,
                onCountChange = onCountChange
            )
        } else {
            // 占位卡片：保持布局宽度，避免出现空洞
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(figDp(75.66f))
            )
        }
    }
}
