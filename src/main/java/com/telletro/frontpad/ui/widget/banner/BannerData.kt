/*
 * Sealed banner source, either a file path or a drawable resource id, usable both by the view
 * adapter and in Compose.
 */
package com.telletro.frontpad.ui.widget.banner

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter

sealed class BannerData {
    class File(val path: String) : BannerData()
    class Resource(@DrawableRes val drawableId: Int) : BannerData()

    /**
     * Resources are loaded directly, while file paths go through Coil's remembered async painter.
     */
    @Composable
    fun getPainter(): Painter = when (this) {
        is Resource -> painterResource(id = drawableId)
        is File -> rememberAsyncImagePainter(path)
    }
}
