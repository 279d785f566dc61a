/*
 * Draws thin solid dividers and empty gaps for Compose layouts, each a Spacer sized only by its
 * modifier chain; the Fill variants are scope extensions because weight exists only inside a Row
 * or Column.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun HorizontalLine(
    strokeWidth: Dp = 0.5.dp,
    color: Color = Color(0xFFE3E6EA),
    padding: Dp = 0.dp,
) {
    // Padding precedes background, so only the inner strokeWidth band is coloured: padding 8.dp
    // with the default stroke takes 16.5.dp of height but paints 0.5.dp.
    Spacer(
        modifier = Modifier
            .padding(padding)
            .fillMaxWidth()
            .height(strokeWidth)
            .background(color)
    )
}

@Composable
fun HorizontalDashLine(
    strokeWidth: Dp = 0.5.dp,
    color: Color = Color(0xFFE3E6EA),
    padding: Dp = 0.dp,
) {
    Spacer(
        modifier = Modifier
            .padding(padding)
            .fillMaxWidth()
            .height(strokeWidth)
            .background(color)
    )
}


@Composable
fun HorizontalMargin(size: Dp = 0.5.dp) {
    // Only width is set, so this spacer adds no height.
    Spacer(modifier = Modifier.width(size))
}

@Composable
fun VerticalMargin(size: Dp = 0.5.dp) {
    Spacer(modifier = Modifier.height(size))
}

@Composable
fun RowScope.HorizontalFill() {
    // weight(1f) takes the Row's width left after unweighted children are measured, pushing later
    // siblings to the end.
    Spacer(
        modifier = Modifier
            .height(0.5.dp)
            .weight(1f)
    )
}


@Composable
fun VerticalLine(
    strokeWidth: Dp = 0.5.dp,
    color: Color = Color(0xFFE3E6EA),
    padding: Dp = 0.dp,
) {
    // Padding again insets the coloured bar on every side.
    Spacer(
        modifier = Modifier
            .padding(padding)
            .fillMaxHeight()
            .width(strokeWidth)
            .background(color)
    )
}


@Composable
fun ColumnScope.VerticalFill() {
    Spacer(
        modifier = Modifier
            .width(0.5.dp)
            .weight(1f)
    )
}
