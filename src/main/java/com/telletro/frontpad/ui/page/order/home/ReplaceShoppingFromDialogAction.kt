/*
 * Confirm callback for the detail dialog that calls OrderModel.replaceShopping with the newly
 * confirmed spec first and the captured spec second.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class ReplaceShoppingFromDialogAction(
    private val orderModel: OrderModel,
    private val specInfo: GoodsSpecInfo
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(newSpec: GoodsSpecInfo) {
        orderModel.replaceShopping(newSpec, specInfo)
    }
}
