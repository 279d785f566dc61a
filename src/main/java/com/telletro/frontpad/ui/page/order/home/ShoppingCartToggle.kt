/*
 * Forwards a spec and its checked flag to changeShoppingCart with false as the third argument. The
 * spec is passed without cloning.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class ShoppingCartToggle(private val orderModel: OrderModel) : (GoodsSpecInfo, Boolean) -> Unit {
    override fun invoke(info: GoodsSpecInfo, checked: Boolean) {
        orderModel.changeShoppingCart(info, checked, false)
    }
}
