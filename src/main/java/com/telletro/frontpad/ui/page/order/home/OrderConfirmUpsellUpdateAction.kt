/*
 * Callback that asks the order model to refresh the upsell items.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.control.viewmodel.OrderModel

internal class OrderConfirmUpsellUpdateAction(private val model: OrderModel) : () -> Unit {

    override fun invoke() {
        model.updateUpsell()
    }
}
