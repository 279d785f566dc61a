/*
 * Opens the detail screen for a cart entry. The screen gets a clone, while the original spec goes
 * to ReplaceShoppingItem, so any spec the screen returns replaces that original.
 */
package com.telletro.frontpad.ui.page.order.home

import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.page.order.spec.GoodsDetailScreen

internal class OrderHomeGoodsDetail(
    private val navigator: Navigator,
    private val orderModel: OrderModel
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(specInfo: GoodsSpecInfo) {
        navigator.push(GoodsDetailScreen(specInfo.clone(), ReplaceShoppingItem(orderModel, specInfo)))
    }
}
