/*
 * Supplies a white-background Modifier for a Row child. The RowScope argument is ignored, so each
 * call yields the same modifier.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object OrderBodyWhiteBackground : (RowScope) -> Modifier {
    override fun invoke(scope: RowScope): Modifier {
        return Modifier.background(Color.White)
    }
}
