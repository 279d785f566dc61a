/*
 * Holds order goods under one time label, with a separately stored item total.
 */
package com.telletro.frontpad.ui.page.order.cart

import com.telletro.frontpad.data.entity.OrderGoodsBeanCompact

data class PlacedGoodsGroup(
    val timeLabel: String,
    val totalItems: Int,
    val goodsList: List<OrderGoodsBeanCompact>
)
