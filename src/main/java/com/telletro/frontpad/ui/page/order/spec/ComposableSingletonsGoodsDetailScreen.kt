package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.Composable

import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorLRed as colorLRed
import com.telletro.frontpad.ui.style.SizeHint as sizeHint

/**
 * Holds one shared composable lambda, so every caller reuses the same instance rather than
 * creating a new one.
 */
object ComposableSingletonsGoodsDetailScreen {
    // Shows the given text in red at hint size
    internal val `lambda-1`: @Composable (String) -> Unit = {
        NormalText(text = it, color = colorLRed, fontSize = sizeHint)
    }
}
