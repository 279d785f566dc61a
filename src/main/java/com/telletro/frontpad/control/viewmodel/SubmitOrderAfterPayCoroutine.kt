/*
 * Reports success straight away for the given order by calling back with
 * SubmitOrderResult.Success, without a network call or suspension point.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.data.constants.SubmitOrderResult

internal suspend fun OrderConfirmModel.submitOrderAfterPay(
    orderInfoBean: OrderInfoBean,
    callback: (SubmitOrderResult) -> Unit
) {
    callback.invoke(SubmitOrderResult.Success(orderInfoBean))
}
