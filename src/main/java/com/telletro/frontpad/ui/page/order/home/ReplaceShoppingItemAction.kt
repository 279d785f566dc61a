/*
 * Hands the new spec and the spec captured at construction to OrderModel.replaceShopping, in that
 * order.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class ReplaceShoppingItemAction(
    private val orderModel: OrderModel,
    private val specInfo: GoodsSpecInfo
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(newSpec: GoodsSpecInfo) {
        orderModel.replaceShopping(newSpec, specInfo)
    }
}
