/*
 * Wraps OrderModel.addToShoppingCart as a function value, so any callback taking a GoodsSpecInfo
 * adds that spec to the cart.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class AddToCartAction(
    private val orderModel: OrderModel
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(newSpec: GoodsSpecInfo) {
        orderModel.addToShoppingCart(newSpec)
    }
}
