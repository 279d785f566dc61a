/*
 * No-argument callback that hides the cart by calling OrderModel.showCart with false.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel

internal class CloseCartAction(
    private val orderModel: OrderModel
) : () -> Unit {
    override fun invoke() {
        orderModel.showCart(false)
    }
}
