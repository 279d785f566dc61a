/*
 * Draws a drawable resource at a square size, optionally tinted through a color filter.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

@Composable
fun SimpleImage(
    size: Dp,
    id: Int,
    colorFilter: ColorFilter? = null,
) {
    // A null contentDescription marks the image as decorative for accessibility, and a null
    // colorFilter leaves its colors unchanged.
    Image(
        modifier = Modifier.size(size),
        painter = painterResource(id),
        contentDescription = null,
        colorFilter = colorFilter,
    )
}
