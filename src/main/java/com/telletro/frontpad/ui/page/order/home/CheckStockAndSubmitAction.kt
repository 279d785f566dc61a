/*
 * Callback that asks OrderModel to check stock and hands it a SubmitOrderAction built from the
 * same context and confirm model, so submitting is left to OrderModel.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.control.viewmodel.OrderModel

internal class CheckStockAndSubmitAction(
    private val orderModel: OrderModel,
    private val context: Context,
    private val confirmViewModel: OrderConfirmModel
) : () -> Unit {
    override fun invoke() {
        // A new SubmitOrderAction is built on each invocation.
        orderModel.checkStockAvailable(context, SubmitOrderAction(confirmViewModel, context))
    }

}
