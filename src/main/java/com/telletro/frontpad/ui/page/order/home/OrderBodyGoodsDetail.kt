/*
 * Opens the detail screen for a goods item. It copies the item's spec through copyGoodsSpec with 1
 * as the second argument, carries over the happy-hour field, and gives OrderBodyAddToCart as the
 * screen's callback.
 */
package com.telletro.frontpad.ui.page.order.home

import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.ui.page.order.spec.GoodsDetailScreen

internal class OrderBodyGoodsDetail(
    private val model: OrderModel,
    private val navigator: Navigator
) : (Goods) -> Unit {
    override fun invoke(goods: Goods) {
        val info = model.copyGoodsSpec(goods.goodsSpec, 1)
        info.happyHour = goods.goodsSpec.happyHour
        navigator.push(GoodsDetailScreen(info, OrderBodyAddToCart(model)))
    }
}
