package com.telletro.frontpad.ui.page.order.spec

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.util.StringResourceUtil

private const val TAG = "SpecsPage"
private const val GOODS_DETAIL_DESIGN_WIDTH = 1360f
private const val GOODS_DETAIL_DESIGN_HEIGHT = 840f
private const val GOODS_DETAIL_NO_FLAVOR_DESIGN_WIDTH = 880f
private const val GOODS_DETAIL_NO_FLAVOR_DESIGN_HEIGHT = 1042f
private const val FIGMA_SCALE = 0.225f
private const val GOODS_DETAIL_CONTENT_GAP = 30f
private const val GOODS_DETAIL_CONTENT_HORIZONTAL_PADDING = 40f
private const val GOODS_DETAIL_CONTENT_VERTICAL_PADDING = 30f

// Resolves a string resource in the app-selected locale rather than the system one.
internal fun goodsDetailString(context: Context, id: Int, vararg formatArgs: Any): String {
    // Reads the locale at call time, so text built here follows a later locale change only when
    // recomputed.
    val currentAppLocale = SingletonFactory.settingModel.appLocale.value
    // Without format args the plain lookup is used, so strings with literal percent signs are not
    // run through formatting.
    return if (formatArgs.isEmpty()) {
        StringResourceUtil.getStringByLocale(context, id, currentAppLocale.locale)
    } else {
        StringResourceUtil.getStringByLocale(context, id, currentAppLocale.locale, *formatArgs)
    }
}

private fun resolveTagSelectPrompt(context: Context, specTagInfo: SpecTagInfo): String {
    val tagEntity = specTagInfo.tagEntity
    val builder = StringBuilder()

    if (tagEntity.minNum > 0) {
        builder.append(
            goodsDetailString(
                context,
                R.string.attr_number_min,
                tagEntity.minNum
            )
        )
    }
    // A bound of zero means unset; with both at zero the prompt is an empty string.
    if (tagEntity.maxNum > 0) {
        if (tagEntity.minNum == 0) {
            builder.append(
                goodsDetailString(
                    context,
                    R.string.attr_number_max,
                    tagEntity.maxNum
                )
            )
        } else {
            // When both bounds are set, the max is appended bare after the min text, giving e.g.
            // "min 2 ~ 5" rather than two full phrases.
            builder.append(" ~ ").append(tagEntity.maxNum)
        }
    }
    return builder.toString()
}

@Composable
private fun FigmaOptionContainer(
    modifier: Modifier = Modifier,
    isSelect: Boolean = false,
    isWarning: Boolean = false,
    isOutOfStock: Boolean = false,
    content: @Composable BoxScope.() -> Unit
) {
    // Warning outranks selection for the border, so a selected option that fails validation still
    // shows red.
    val borderColor = when {
        isWarning -> Color(0xFFEF4444)
        isSelect -> Color(0xFFD5968A)
        else -> Color(0xFFD1D5DB)
    }
    // Out-of-stock outranks selection for the fill, so an unavailable option never looks selected
    // by background alone.
    val backgroundColor = when {
        isOutOfStock -> Color(0xFFF3F4F6)
        isSelect -> Color(0xFFFBEAEA)
        else -> Color.White
    }
    val shape = RoundedCornerShape(figDp(12f))

    // Clipping before background keeps the fill inside the rounded corners; the border uses the
    // same shape to match.
    Box(
        modifier = modifier
            .clip(shape)
            .background(backgroundColor)
            .border(0.5.dp, borderColor, shape),
        content = content
    )
}

@Composable
private fun FigmaCircleIconButton(
    @DrawableRes iconRes: Int,
    size: Dp,
    onClick: (() -> Unit)? = null,
) {
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = "icon",
        modifier = Modifier
            .size(size)
            .silenceClick(
                remember(onClick) {
                    {
                        onClick?.invoke()
                    }
                }
            ),
        contentScale = ContentScale.Fit
    )
}
