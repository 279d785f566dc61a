/*
 * Horizontal dashed divider drawn on a Canvas that fills the width and is exactly thickness tall.
 */
package com.telletro.frontpad.ui.widget.graphic

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.ui.style.ColorGrayDDD

@Composable
fun WidgetDashLine(modifier: Modifier = Modifier, color: Color = ColorGrayDDD, thickness: Dp = 1.dp) {
    Canvas(modifier = modifier.fillMaxWidth().height(thickness)) {
        // The stroke runs through the vertical middle and is as wide as the canvas is tall, so it
        // fills the thickness; dashes and gaps are 4 dp each.
        val y = size.height / 2
        drawLine(color, Offset(0f, y), Offset(size.width, y), size.height,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx())))
    }
}
