/*
 * Holds the two text colors for a tab, black by default and red when selected.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.ui.graphics.Color

data class TabColors(
    val normalTextColor: Color = Color.Black,
    val selectTextColor: Color = Color.Red
)
