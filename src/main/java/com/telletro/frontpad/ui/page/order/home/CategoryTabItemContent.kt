/*
 * Renders one category tab in a lazy list by looking up the item at the given index. The tab is
 * selected only when that index equals selectedIndex; its name, match count and click callback go
 * to CategoryItem.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class CategoryTabItemContent(
    private val items: List<CategoryTabUi>,
    private val selectedIndex: Int,
    private val onSelect: (Int) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside items.
        val item = items[index]
        val selected = index == selectedIndex
        // Keyed on onSelect and index so recompositions reuse the same lambda until either
        // changes.
        val onClick = remember(onSelect, index) {
            {
                onSelect.invoke(index)
            }
        }
        CategoryItem(item.name, item.matchedCount, selected, onClick)
    }
}
