/*
 * Function object that forwards a spec to the order model's add-to-cart call, passing an empty
 * completion callback.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

class AddToCartFallbackHandler(
    private val orderModel: OrderModel,
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(newSpec: GoodsSpecInfo) {
        orderModel.addToShoppingCart(newSpec) {}
    }
}
