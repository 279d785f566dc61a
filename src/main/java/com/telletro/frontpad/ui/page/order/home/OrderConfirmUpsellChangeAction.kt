/*
 * Stepper callback that applies a new upsell quantity to the cart, then refreshes the upsell items
 * through OrderConfirmUpsellUpdateAction.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.Goods

internal class OrderConfirmUpsellChangeAction(
    private val goods: Goods, private val model: OrderModel, private val isAdd: Boolean
) : (Int) -> Unit {

    override operator fun invoke(newNum: Int) {
        // A quantity of zero is ignored, so neither a cart change nor a refresh happens.
        if (newNum == 0) {
            return
        }
        val newSpec = goods.goodsSpec.clone()
        model.changeShoppingCart(
            newSpec, isAdd, true, newNum, callback = OrderConfirmUpsellUpdateAction(model)
        )
    }
}
