/*
 * Overrides the composition density so every screen is 432dp wide, matching a 1080px design drawn
 * at density 2.5; both theme wrappers provide this same scaled density to their content.
 */
package com.telletro.frontpad.ui.theme

import android.content.res.Resources
import android.util.Log
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

private const val TAG = "AppTheme"

private val DarkColors = darkColorScheme(
    primary = Color.Cyan,
    secondary = Color.Cyan,
)

private val LightColors = lightColorScheme(
    primary = Color.White,
    secondary = Color.Magenta,
)

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Font scale is pinned at 1.0, so sp text ignores the system font-size setting and scales only
    // with the computed density.
    CompositionLocalProvider(LocalDensity provides Density(getDensity(), 1.0f)) {
            content()
    }
}

@Composable
fun AppTheme1080px(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalDensity provides Density(getDensity(), 1.0f)) {
        content()
    }
}

/**
 * 按屏幕宽度相对1080px设计稿缩放后的密度
 */
@Composable
fun getDensity(): Float {
    val standWidthPixel = 1080f
    val pamDensity = 2.5f
    // This density and realDensity below are read only for the log message, not for the result.
    val density = LocalDensity.current.density
    val displayMetrics = LocalContext.current.resources.displayMetrics
    val widthPixels = displayMetrics.widthPixels
    val realDensity = Resources.getSystem().displayMetrics.density
    // Density grows linearly with width: 1440px gives 1440*2.5/1080 ≈ 3.33 and 1080px gives 2.5,
    // so the width in dp is always 1080/2.5 = 432.
    val ds = widthPixels.toFloat() * pamDensity / standWidthPixel
    Log.d(TAG, "AppTheme: density=$density density=$realDensity;widthPixels=$widthPixels;realWidthDp=${widthPixels.toFloat() / density};ds = $ds")
    return ds
}
