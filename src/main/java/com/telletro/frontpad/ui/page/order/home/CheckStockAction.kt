/*
 * A no-argument action that asks the order model to check stock, handing it a callback that calls
 * toPay with false.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context
import com.telletro.frontpad.control.viewmodel.OrderModel

private class CheckStockAction(
    private val orderModel: OrderModel,
    private val context: android.content.Context,
    private val toPay: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        orderModel.checkStockAvailable(context, ToPayFalseAction(toPay))
    }
}
