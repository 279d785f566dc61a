/*
 * Modifier extensions that paint a rounded background in a fixed color, two of them adding a 1dp
 * border with the same corner radius. Each extends the receiver chain, so where it sits relative
 * to padding or clipping decides which area gets painted.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Modifier.whiteCorner() = this
    .background(
        color = Color.White,
        shape = RoundedCornerShape(12.dp)
    )

@Composable
fun Modifier.grayCorner(radius: Dp = 10.dp) = this
    .background(
        color = ColorGray,
        shape = RoundedCornerShape(radius)
    )

@Composable
fun Modifier.deepGrayCorner(radius: Dp = 10.dp) = this
    .background(
        color = Color(0xFFE7E8E9),
        shape = RoundedCornerShape(radius)
    )

/**
 * The fill is drawn first and the border on top; both colors are literals equal to ColorLYellow
 * and ColorYellow, so editing those constants does not restyle this modifier.
 */
@Composable
fun Modifier.yellowBorder(radius: Dp = 10.dp) = this
    .background(
        color = Color(0xFFFFF5D8),
        shape = RoundedCornerShape(radius)
    )
    .border(
        border = BorderStroke(1.dp, Color(0xFFFFD86B)),
        shape = RoundedCornerShape(radius)
    )

/**
 * Same fill-then-border order as yellowBorder, but the stroke uses ColorLRed, so palette changes
 * to it show here.
 */
@Composable
fun Modifier.redWarning(radius: Dp = 10.dp) = this
    .background(
        color = Color(0xFFFFF3F2),
        shape = RoundedCornerShape(radius)
    )
    .border(
        border = BorderStroke(1.dp, ColorLRed),
        shape = RoundedCornerShape(radius)
    )
