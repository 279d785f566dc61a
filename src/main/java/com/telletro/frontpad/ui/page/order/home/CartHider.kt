/*
 * No-argument callback that asks the order model to hide the cart.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel

class CartHider(
    private val orderModel: OrderModel,
) : () -> Unit {
    override fun invoke() {
        orderModel.showCart(false)
    }
}
