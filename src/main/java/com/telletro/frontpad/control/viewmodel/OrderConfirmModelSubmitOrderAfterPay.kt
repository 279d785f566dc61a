/*
 * Sends an order to the server through TransferHelper after payment and reports the outcome
 * through a callback on the main dispatcher. A single random id ties the start, end and error log
 * uploads of this attempt together. A CustomException is reported to the callback as Failed. Any
 * other failure before the send completes is handed to retrySendOrder with the original order and
 * parameters.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.data.constants.SubmitOrderResult
import com.telletro.frontpad.transfer.exception.CustomException
import com.telletro.frontpad.transfer.netty.TransferHelper
import com.telletro.frontpad.util.DeviceUtils
import com.telletro.frontpad.util.log.LogReportManger
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OrderConfirmModel.submitOrderAfterPay(
    orderInfo: OrderInfoBean,
    orderCreateParam: Map<String, String>,
    callback: (SubmitOrderResult) -> Unit
) {
    // Generated once per call and passed to every log upload below, so all entries from this
    // attempt share one key.
    val uuid = UUID.randomUUID().toString()

    LogReportManger.uploadOrderInfoLog(
        orderInfo,
        "SendToServer start",
        uuid,
        hashMapOf("msn" to DeviceUtils.getSN())
    )
    // Marks that sendData has returned. After that point an exception comes from logging or the
    // callback, and resending could create the order twice.
    var sent = false
    try {
        val result = TransferHelper.sendData<OrderInfoBean>(
            "order/create",
            HashMap<String, String>().apply {
                // The caller's parameters go in first, so the fixed keys put after them replace
                // any entries with the same names.
                putAll(orderCreateParam)
                put("app_id", "YOUR_APP_ID")
                put("msn", DeviceUtils.getSN())
                put("keep_time", "1")
            }
        )
        sent = true
        LogReportManger.uploadOrderInfoLog(
            orderInfo,
            "SendToServer end.",
            uuid,
            hashMapOf("msn" to DeviceUtils.getSN())
        )

        // The callback runs on the main dispatcher whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            callback(SubmitOrderResult.Success(result))
        }
    } catch (e: Exception) {
        // Rethrowing CancellationException keeps coroutine cancellation working, and a failure
        // after the send is rethrown instead of being retried or reported as Failed.
        if (e is CancellationException || sent) throw e
        LogReportManger.uploadOrderInfoLog(
            orderInfo,
            "SendToServer error.",
            uuid,
            hashMapOf("errorMsg" to (e.message ?: ""))
        )
        // 如果抛出的错误是结构化的数据，说明是业务错误，不需要重试
        if (e is CustomException) {
            withContext(Dispatchers.Main) {
                callback(SubmitOrderResult.Failed(e))
            }
        } else {
            // retrySendOrder gets the caller's original parameter map, not the map built above.
            retrySendOrder(
                orderInfo,
                orderCreateParam,
                callback
            )
        }
    }
}
