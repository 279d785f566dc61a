package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State

import kotlin.Pair

private class VisibleGroupIndexProvider(
    private val gridState: LazyGridState,
    private val groupStartList: List<Pair<Int, Int>>,
    private val currentSelectedTypeIndex: State<Int>,
    private val gridItems: List<GridGoodsItem>,
) : () -> Int {
    override fun invoke(): Int {
        val layout = gridState.layoutInfo
        val visibleItems = layout.visibleItemsInfo
        // With no groups or nothing laid out, keep the current selection instead of guessing.
        if (groupStartList.isEmpty() || visibleItems.isEmpty()) {
            return currentSelectedTypeIndex.value
        }
        val viewportStart = layout.viewportStartOffset
        val viewportEnd = layout.viewportEndOffset
        // The topmost visible real goods item decides the current group.
        val gridVisible = visibleItems
            .mapNotNull { item ->
                val model = gridItems.getOrNull(item.index)
                // Placeholders and entries without goods never decide the group; indexes past
                // gridItems are skipped.
                if (model == null || model.isPlaceholder || model.goods == null) null else item to model
            }
            .sortedBy { it.first.offset.y }
        val currentModel = gridVisible.firstOrNull()?.second
        // If every visible item is skipped, the current selection is kept.
        return currentModel?.groupIndex ?: currentSelectedTypeIndex.value
    }
}
