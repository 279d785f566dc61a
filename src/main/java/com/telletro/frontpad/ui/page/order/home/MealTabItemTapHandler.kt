/*
 * Tap callback for a meal tab item that fires onClick only when the tap lands inside the item's
 * measured size with the padding trimmed off.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

internal class MealTabItemTapHandler(
    private val onClick: (() -> Unit)?,
    private val density: Density,
    private val tabItemSize: MutableState<IntSize>,
    private val itemPaddingH: Dp,
    private val itemPaddingV: Dp
) : (Offset) -> Unit {
    override fun invoke(point: Offset) {
        // Taps are ignored when there is no click handler or the size is still IntSize.Zero, that
        // is, not yet measured.
        if (onClick != null && tabItemSize.value != IntSize.Zero) {
            val paddingHorizontalValue = with(density) { itemPaddingH.toPx() }
            val paddingVerticalValue = with(density) { itemPaddingV.toPx() }
            val end = tabItemSize.value.width - paddingHorizontalValue
            val verticalEnd = tabItemSize.value.height - paddingVerticalValue
            // Example: a width of 200px with 16px horizontal padding gives a hit range of x in
            // 16..184, because the same padding is trimmed from both sides.
            if (point.x in paddingHorizontalValue..end && point.y in paddingVerticalValue..verticalEnd) {
                onClick()
            }
        }
    }

}
