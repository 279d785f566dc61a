/*
 * Gathers fixed dish-card sizes: image edges and padding in dp, and text sizes reused from shared
 * sp constants.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.ui.unit.dp

object DishStyle {
    val SizeDishImage = 80.dp
    val SizeUpsellDishImage = 64.dp
    val SizeDishInfoPadding = 3.dp
    val SizeDishName = Size13sp
    val SizeDishStock = Size10sp
    val SizeDishPrice = Size13sp
    val SizeDishPrice2 = Size12sp
    val SizeDishDesc = Size11sp
}
