/*
 * Sends a checked change for a goods item to changeShoppingCart with a clone of its spec and true
 * as the third argument.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.Goods

internal class OrderBodyGoodsToggle(private val model: OrderModel) : (Goods, Boolean) -> Unit {
    override fun invoke(goods: Goods, isChecked: Boolean) {
        val info = goods.goodsSpec.clone()
        model.changeShoppingCart(info, isChecked, true)
    }
}
