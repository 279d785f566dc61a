/*
 * Submits the order through OrderConfirmModel.submitOrderNoPay, passing ShowLoadingAction as the
 * callback that posts the loading event.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context

import com.telletro.frontpad.control.viewmodel.OrderConfirmModel

internal class SubmitOrderAction(
    private val confirmViewModel: OrderConfirmModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        confirmViewModel.submitOrderNoPay(context, ShowLoadingAction)
    }
}
