/*
 * Draws a full-size dimmed overlay with a centered loading widget while isLoading is true, and
 * composes nothing otherwise.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * 全局Loading
 */
@Composable
fun GlobalLoading(isLoading: Boolean) {
    // When false nothing is composed, so the overlay takes no space and receives no input.
    if (isLoading) {
        // The half-transparent black fill dims everything beneath it across the whole parent area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(enabled = false, onClick = {}),
            contentAlignment = Alignment.Center
        ) {
            WidgetLoading()
        }
    }
}
