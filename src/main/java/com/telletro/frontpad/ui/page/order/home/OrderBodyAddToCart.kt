/*
 * Adapts a spec callback: each GoodsSpecInfo it receives, such as one returned by the detail
 * screen, goes to model.addToShoppingCart.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class OrderBodyAddToCart(private val model: OrderModel) : (GoodsSpecInfo) -> Unit {
    override fun invoke(newSpec: GoodsSpecInfo) {
        model.addToShoppingCart(newSpec)
    }
}
