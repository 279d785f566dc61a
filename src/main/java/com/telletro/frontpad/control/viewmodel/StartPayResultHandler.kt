/*
 * Routes the outcome of submitting a paid order. On success, the returned order becomes the
 * model's orderBean before points and printing run. A disconnect or failure requests a refund for
 * the card result and sets a matching pay state.
 */
package com.telletro.frontpad.control.viewmodel

import android.content.Context
import com.telletro.frontpad.data.constants.SubmitOrderResult
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.ui.state.PayState

internal class StartPayResultHandler(
    private val model: OrderConfirmModel,
    private val context: Context,
    private val cardResult: CardResultBean?
) : (SubmitOrderResult) -> Unit{
    override fun invoke(result: SubmitOrderResult) {
        when (result) {
            is SubmitOrderResult.Success -> {
                model.orderBean = result.orderInfoBean
                model.memberEarnPoints()
                model.startPrint(context)
            }

            is SubmitOrderResult.Disconnect -> {
                // The refund uses the card result captured at construction, which may be null.
                model.refundOrder(context, cardResult)
                model.payState.value = PayState.PAY_HOST_DISCONNECT
            }

            is SubmitOrderResult.Failed -> {
                model.refundOrder(context, cardResult)
                model.payState.value = PayState.PAY_MEAL_CHANGE
            }
        }
    }
}
