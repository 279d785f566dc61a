/*
 * Callback that adds the chosen goods spec to the shopping cart through the order model.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class OrderConfirmUpsellSpecAction(private val model: OrderModel) : (GoodsSpecInfo) -> Unit {

    override fun invoke(newSpec: GoodsSpecInfo) {
        model.addToShoppingCart(newSpec)
    }

}
