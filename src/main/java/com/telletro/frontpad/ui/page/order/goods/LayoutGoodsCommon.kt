/*
 * Lays out one goods row: a rounded network image on the left with an optional overlay drawn over
 * it, and a caller-supplied column of info on the right. LayoutGoodsContainer draws its image with
 * WidgetDishImage and then places the overlay and info slots inside a single Row.
 */
package com.telletro.frontpad.ui.page.order.goods

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.ui.style.DishStyle
import com.telletro.frontpad.ui.widget.WidgetNetImage

/**
 * 菜图片
 */
@Composable
fun WidgetDishImage(url: String?) {
    // Size is applied before clip, so the 10dp rounded corners are cut at the final
    // DishStyle.SizeDishImage bounds; a null url is passed on to WidgetNetImage unchanged.
    WidgetNetImage(
        modifier = Modifier
            .size(DishStyle.SizeDishImage)
            .clip(RoundedCornerShape(10.dp)),
        url = url,
    )
}

@Composable
fun LayoutGoodsContainer(
    modifier: Modifier = Modifier,
    image: String?,
    overlay: (@Composable BoxScope.() -> Unit)? = null,
    goodsInfo: @Composable ColumnScope.() -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth()
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            WidgetDishImage(url = image)
            // The overlay runs in the Box scope after the image, so it is drawn on top of it at
            // the top-start corner unless it sets its own alignment; a null overlay draws nothing.
            overlay?.invoke(this)
        }
        // The minimum height equals the image size, so the info column is never shorter than the
        // image, and its slots are separated by SizeDishInfoPadding.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 2.dp, bottom = 2.dp)
                .heightIn(min = DishStyle.SizeDishImage),
            verticalArrangement = Arrangement.spacedBy(DishStyle.SizeDishInfoPadding),
            horizontalAlignment = Alignment.Start,
        ) {
            goodsInfo()
        }
    }
}
