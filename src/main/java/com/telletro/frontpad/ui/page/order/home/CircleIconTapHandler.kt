/*
 * Treats a tap as a click only when it falls inside the circle inscribed in a square of the given
 * size. Taps are ignored when there is no callback.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class CircleIconTapHandler(
    private val onClick: (() -> Unit)?,
    private val density: Density,
    private val size: Dp,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val click = onClick ?: return
        // Example: size 48dp at density 2 gives radius 48px; a tap at (90, 48) has dx 42, dy 0, so
        // it clicks.
        val radius = with(density) { size.toPx() / 2f }
        // Offsets are measured from the top-left corner, so subtracting the radius centres them.
        val dx = offset.x - radius
        val dy = offset.y - radius
        // Only taps inside the inscribed circle count as a click.
        if (dx * dx + dy * dy <= radius * radius) click()
    }
}
