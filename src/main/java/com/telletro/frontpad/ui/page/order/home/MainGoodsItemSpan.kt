/*
 * Adapts a span function that needs both the index and the item into the (scope, index) form a
 * lazy grid span lambda expects, by looking the item up in items.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class MainGoodsItemSpan(
    private val span: LazyGridItemSpanScope.(index: Int, item: GridGoodsItem) -> GridItemSpan,
    private val items: List<GridGoodsItem>
) : (LazyGridItemSpanScope, Int) -> androidx.compose.foundation.lazy.grid.GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): androidx.compose.foundation.lazy.grid.GridItemSpan {
        val item = items[index]
        // The scope becomes the extension receiver of span.
        return span(scope, index, item)
    }
}
