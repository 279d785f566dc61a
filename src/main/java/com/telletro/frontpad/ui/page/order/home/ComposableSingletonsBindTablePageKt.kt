/*
 * Holds one shared composable lambda that shows a cancel label from bindTableString in a fixed
 * gray color at size8sp.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.Size8sp as size8sp
import com.telletro.frontpad.ui.widget.SecondaryTitleText

object ComposableSingletonsBindTablePageKt {
    internal val lambda1: @Composable () -> Unit = @Composable {
        // The color is a hard-coded opaque ARGB value, not a theme color, so theme changes do not
        // affect it.
        SecondaryTitleText(text = bindTableString(R.string.cancel), color = Color(0xFF404851), fontSize = size8sp)
    }
}
