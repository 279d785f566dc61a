/*
 * ViewPager2 transformer whose scale, alpha and blur change linearly with the page's distance from
 * the center, up to one page away.
 */
package com.telletro.frontpad.ui.widget.banner

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Pages beside the current one shrink, fade (when enabled) and blur with their distance from it.
 */
class DepthAndBlurTransformer : ViewPager2.PageTransformer {
    private var alphaChangeEnable = true

    fun setAlphaChangeEnable(enable: Boolean) {
        alphaChangeEnable = enable
    }

    override fun transformPage(page: View, position: Float) {
        // Positions past one page count as one, so -1.5 gives offset 1: scale 0.8, alpha 0.5 and
        // blur radius 20.
        val offset = abs(position).coerceAtMost(1f)
        val scale = 1f - 0.2f * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = if (alphaChangeEnable) 1f - 0.5f * offset else 1f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val radius = 20f * offset
            // A radius under 1 clears the effect, so the centered page stays sharp; RenderEffect
            // exists from API 31 on.
            page.setRenderEffect(if (radius >= 1f) RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP) else null)
        }
    }
}
