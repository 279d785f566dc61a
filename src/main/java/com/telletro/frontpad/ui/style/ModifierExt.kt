/*
 * Modifier extensions that add scrolling, a rounded gray border or a random background; each
 * builds on the receiver, so their order in the chain still matters.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.random.Random

/**
 * The scroll state is remembered at this call site, so the scroll offset survives recomposition.
 */
@Composable
fun Modifier.enableVerticalScroll() =
    this.verticalScroll(rememberScrollState())

@Composable
fun Modifier.enableHorizontalScroll() =
    this.horizontalScroll(rememberScrollState())


@Composable
fun Modifier.grayBorder(): Modifier {
    return this.border(
        width = 1.dp,
        color = ColorGrayBorder,
        shape = RoundedCornerShape(8.dp)
    )
}


/**
 * Each channel is drawn from 0 to 255, and nothing is remembered, so a new color is picked every
 * time this runs.
 */
@Composable
fun Modifier.randomColorBg(): Modifier {
    return this.background(
        Color(
            Random.nextInt(256),
            Random.nextInt(256),
            Random.nextInt(256)
        )
    )
}
