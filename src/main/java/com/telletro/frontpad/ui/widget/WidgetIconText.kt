/*
 * Two composables draw a clickable chip with a 12dp icon and a label 5dp apart, with clicks
 * handled by silenceClick. The first puts them in a 33dp-high rounded box with a border and fill,
 * and tints the icon and text with the border color. The second has no border, background or fixed
 * height, leaves the icon untinted, and lets the caller set the font size, color and weight.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.ui.style.LocalRow
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size12sp as size12sp
@Composable
fun WidgetIconText(
    modifier: Modifier = Modifier, icon: Int,
    text: String, borderColor: Color = colorDRed,
    containerColor: Color = Color.Transparent,
    onClick: () -> Unit
) {
    // The same shape is passed to border and background, so the fill stays inside the rounded
    // outline.
    val shape = RoundedCornerShape(9.dp)
    Box(
        modifier
            .height(33.dp)
            .border(1.dp, borderColor, shape)
            .background(containerColor, shape)
            .padding(horizontal = 7.dp, vertical = 0.dp)
            .silenceClick(onClick),
        contentAlignment = Alignment.Center
    ) {
        LocalRow(itemPadding = 5.dp) {
            // Tinting with borderColor means changing that one argument recolors the outline, icon
            // and text together.
            SimpleImage(12.dp, icon, ColorFilter.tint(borderColor))
            NormalText(text = text, color = borderColor, fontSize = size12sp)
        }
    }
}

@Composable
fun WidgetSimpleIconText(
    modifier: Modifier = Modifier, icon: Int,
    text: String,
    fontSize: TextUnit = size12sp,
    fontColor: Color = colorDRed,
    fontWeight: FontWeight? = null,
    onClick: () -> Unit
) {
    Box(
        modifier
            .padding(horizontal = 7.dp, vertical = 0.dp)
            .silenceClick(onClick),
        contentAlignment = Alignment.Center
    ) {
        LocalRow(itemPadding = 5.dp) {
            SimpleImage(12.dp, icon)
            // A null fontWeight falls back to W400.
            NormalText(
                text = text,
                color = fontColor,
                fontSize = fontSize,
                fontWeight = fontWeight ?: FontWeight.W400
            )
        }
    }
}
