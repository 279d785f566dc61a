/*
 * Order submission outcome: success carries the order, failure carries the exception, and
 * disconnect carries nothing.
 */
package com.telletro.frontpad.data.constants

import com.evrivex.clientlib.entity.OrderInfoBean

sealed class SubmitOrderResult {

    class Success(val orderInfoBean: OrderInfoBean) : SubmitOrderResult()

    class Failed(val exception: Exception) : SubmitOrderResult()

    object Disconnect : SubmitOrderResult()
}
