/*
 * Two-argument callback that forwards a spec and the autoOpenPage flag to changeShoppingCart, with
 * its third argument fixed to false.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

class SpecCartToggle(
    private val orderModel: OrderModel,
) : (GoodsSpecInfo, Boolean) -> Unit {
    override fun invoke(specInfo: GoodsSpecInfo, autoOpenPage: Boolean) {
        orderModel.changeShoppingCart(specInfo, autoOpenPage, false)
    }
}
