/*
 * Draws a 10 dp rounded horizontal bar whose green fill covers a share of the width matching a
 * 0–100 progress value. The fill shows the whole-number percentage centred inside it.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorLGreen as colorLGreen
import com.telletro.frontpad.ui.style.Size9sp as size9sp
@Composable
fun WidgetProgress(
        modifier: Modifier = Modifier,
        progress: Float = 100f // 0..100
) {
    // The same shape is used for the track and the fill so their rounded corners line up.
    val categoryShape = RoundedCornerShape(8.dp)
    val trackColor = Color(0xFFF2F2F2)

    // Out-of-range input is clamped first, so 150 draws a full bar labelled "100%" and -5 draws no
    // fill.
    val clamped = progress.coerceIn(0f, 100f)

    // Any nonzero fill is widened to at least 6% of the track. For example, progress 3 fills 6%
    // but is still labelled "3%", while 0 fills nothing.
    Box(
            modifier = modifier
                .fillMaxWidth()
                .height(10.dp)  // Базовая высота трека
                .background(trackColor, shape = categoryShape),
            contentAlignment = Alignment.TopStart
    ) {
        // сама заливка
        Box(
                modifier = Modifier
                    .fillMaxWidth((if (clamped > 0f) clamped.coerceAtLeast(6f) else 0f) / 100) // минимальная видимая ширина
                    .fillMaxHeight()
                    .background(colorLGreen, shape = categoryShape)
                    .clip(categoryShape),
            contentAlignment = Alignment.Center
        ) {
            // The label truncates rather than rounds, so 42.7 shows "42%".
            NormalText(text = "${clamped.toInt()}%",
                                    color = Color.White,
                                    fontSize = size9sp,
            )
        }
    }
}


/**
 * The preview uses the default value of 100, which renders a full bar.
 */
@Preview
@Composable
private fun WidgetProgressPrev() {
    WidgetProgress()
}
