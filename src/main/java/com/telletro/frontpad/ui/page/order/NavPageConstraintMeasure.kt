/*
 * Creates the placement step for the constraint layout. The lambda asks the measurer to lay out
 * the captured measurables.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.telletro.frontpad.ui.page.order

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal fun NavPageConstraintMeasure(
    measurer: Measurer2,
    measurables: List<Measurable>,
    placeableMap: Map<Measurable, Placeable>
): (Placeable.PlacementScope) -> Unit {
    // The lambda runs later, inside the placement scope, using the placeables measured earlier.
    return { scope: Placeable.PlacementScope ->
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
