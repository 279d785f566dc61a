/*
 * Supplies a Modifier for a Row child that is 100 dp wide with a light grey background. The
 * RowScope argument is not used, so every call builds the same modifier.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object OrderBodyLeftTabBackground : (RowScope) -> Modifier {
    override fun invoke(scope: RowScope): Modifier {
        return Modifier
            .width(100.dp)
            .background(Color(0xFFF3F3F4))
    }
}
