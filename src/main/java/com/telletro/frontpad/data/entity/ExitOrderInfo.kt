/*
 * Pairs an order with its goods and totals their quantities.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.OrderInfoBean

class ExitOrderInfo(val orderInfoBean: OrderInfoBean, val goodsList: List<OrderGoodsBeanCompact>) {
    fun getGoodsCount(): Int {
        // Quantities are summed as Long, then narrowed to Int.
        return goodsList.fold(0L) { acc, bean -> acc + bean.orderGoodsBean.quantity }.toInt()
    }
}
