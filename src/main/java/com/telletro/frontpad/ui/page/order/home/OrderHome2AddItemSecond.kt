/*
 * Adapts an OrderModel into a GoodsSpecInfo callback, where every invocation forwards the spec
 * unchanged to addToShoppingCart without checks.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

private class OrderHome2AddItemSecond(
    private val orderModel: OrderModel,
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(newSpec: GoodsSpecInfo) {
        orderModel.addToShoppingCart(newSpec)
    }
}
