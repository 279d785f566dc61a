/*
 * Turns a spec plus a Boolean into an OrderModel.changeShoppingCart call, passing the flag through
 * and always false as the third argument.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

private class OrderHome2CartToggle(
    private val orderModel: OrderModel,
) : (GoodsSpecInfo, Boolean) -> Unit {
    override fun invoke(specInfo: GoodsSpecInfo, flag: Boolean) {
        orderModel.changeShoppingCart(specInfo, flag, false)
    }
}
