package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

private class OrderHome2GoodsSpecClick(
    private val orderModel: OrderModel,
    private val detailSpecInfo: MutableState<GoodsSpecInfo?>,
    private val detailConfirmAction: MutableState<((GoodsSpecInfo) -> Unit)?>,
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(specInfo: GoodsSpecInfo) {
        // The dialog gets specInfo.clone(), and on confirm the spec confirmed in the dialog is
        // added to the cart.
        openGoodsDetailDialog(detailSpecInfo, detailConfirmAction, specInfo.clone()) {
            orderModel.addToShoppingCart(it)
        }
    }
}
