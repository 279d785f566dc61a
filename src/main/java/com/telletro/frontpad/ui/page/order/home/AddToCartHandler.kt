/*
 * Same forwarding as the fallback handler: the spec goes to addToShoppingCart, and its trailing
 * callback does nothing.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

class AddToCartHandler(
    private val orderModel: OrderModel,
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(newSpec: GoodsSpecInfo) {
        orderModel.addToShoppingCart(newSpec) {}
    }
}
