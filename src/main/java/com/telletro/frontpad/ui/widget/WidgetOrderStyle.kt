/*
 * Draws one order-style tile: a tinted circle with a drawable centred inside it, sitting above a
 * bold caption in a column. The caller sets the tile size through modifier. isSmall changes only
 * the caption size.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.ui.style.BoldText

/**
 * bg is a drawable resource id that painterResource loads, not a background color.
 */
@Composable
fun WidgetOrderStyle(
    modifier: Modifier,
    iconColor: Color,
    label: String,
    bg: Int,
    labelColor: Color,
    isSmall: Boolean = false
) {
    // SpaceEvenly splits any spare column height equally above, between and below the circle and
    // the caption.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Circular backdrop filled with iconColor, holding the icon drawable bg
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .aspectRatio(1f)
                .background(iconColor, CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // The icon box is 60% of a circle that is 60% of the column width, so a 100dp tile
            // gives a 60dp circle and a 36dp icon area. Inside scales down but never up, and
            // align(Center) overrides the Box's TopStart.
            Image(
                painter = painterResource(bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(0.6f)
                    .align(Alignment.Center),
                contentScale = ContentScale.Inside
            )
        }
        // The caption is 12sp when isSmall is true and 20sp otherwise.
        BoldText(
            text = label,
            color = labelColor,
            fontSize = if (isSmall) 12.sp else 20.sp
        )
    }
}
