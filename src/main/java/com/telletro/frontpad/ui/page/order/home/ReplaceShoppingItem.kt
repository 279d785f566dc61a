/*
 * Holds the original spec. Given a new one, it calls replaceShopping with the new spec first and
 * the original second.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class ReplaceShoppingItem(
    private val orderModel: OrderModel,
    private val specInfo: GoodsSpecInfo
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(newSpec: GoodsSpecInfo) {
        orderModel.replaceShopping(newSpec, specInfo)
    }
}
