/*
 * Adapts OrderModel.changeShoppingCart to a two-argument callback that takes a spec and the add
 * flag.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class ChangeCartItemAction(
    private val orderModel: OrderModel
) : (GoodsSpecInfo, Boolean) -> Unit {
    override fun invoke(specInfo: GoodsSpecInfo, add: Boolean) {
        // The third argument is fixed at false on every call from this action.
        orderModel.changeShoppingCart(specInfo, add, false)
    }
}
