package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel

private class CloseCartAction(private val orderModel: OrderModel) : () -> Unit {
    override fun invoke() {
        // Only hides the cart and leaves its contents unchanged.
        orderModel.showCart(false)
    }
}
