package com.telletro.frontpad.ui.style

import androidx.compose.ui.unit.dp

/**
 * Shared sizes for dish cards: image sizes in dp, text sizes from the sp helpers.
 */
object DishStyle {
    val SizeDishImage = 80.dp
    val SizeUpsellDishImage = 64.dp
    val SizeDishInfoPadding = 3.dp
    val SizeDishName = getSize13sp()
    val SizeDishStock = getSize10sp()
    val SizeDishPrice = getSize13sp()
    /**
     * One sp smaller than SizeDishPrice, for a second price line.
     */
    val SizeDishPrice2 = getSize12sp()
    val SizeDishDesc = getSize11sp()
}
