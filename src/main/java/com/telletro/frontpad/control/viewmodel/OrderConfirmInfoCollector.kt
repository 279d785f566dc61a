/*
 * Publishes each new OrderConfirmInfo to the model first, then refilters the shopping cart with
 * the spend-get flag set, so the refilter follows the updated info.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.OrderConfirmInfo

import kotlinx.coroutines.flow.FlowCollector

// 收到最新的订单信息时刷新
class OrderConfirmInfoCollector(val model: OrderConfirmModel): FlowCollector<OrderConfirmInfo> {
    override suspend fun emit(value: OrderConfirmInfo) {
        model.orderConfirmInfo.emit(value)
        model.orderModel.filterShoppingCartWithSpendGet(true)
    }
}
