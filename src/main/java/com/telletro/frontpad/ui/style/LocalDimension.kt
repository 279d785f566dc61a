/*
 * Holds shared fixed heights and a helper that sizes content as a fraction of the current screen
 * height.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val LoadingHeight = 48.dp
val BuyCartHeight = 80.dp

@Composable
fun getScreenHeight(percentOfScreenHeight: Float): Dp {
    // The argument is a fraction, not a percent: with screenHeightDp 800 and 0.25f the result is
    // 200.dp.
    return (LocalConfiguration.current.screenHeightDp * percentOfScreenHeight).dp
}
