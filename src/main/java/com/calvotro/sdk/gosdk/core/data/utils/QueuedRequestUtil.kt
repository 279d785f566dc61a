/*
 * Builds the database record for a queued HTTP request. It copies the request's id, endpoint,
 * method, body and continue-on-fail flag, and adds merchant, employee and order details. Explicit
 * orderId, paymentId and tender label arguments win over values taken from the order.
 */
package com.calvotro.sdk.gosdk.core.data.utils

import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.core.data.model.QueuedRequest
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestInfo
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestType
import com.google.gson.Gson

object QueuedRequestUtil {

    /**
     * Creates a QueuedRequestInfo object which is used to store info in the db for a queued request.
     */
    @JvmStatic
    fun createQueuedRequestInfo(
        merchantId: String,
        employeeId: String,
        requestType: QueuedRequestType,
        queuedRequest: QueuedRequest,
        orderId: String? = null,
        paymentId: String? = null,
        order: Order? = null,
        merchantTenderLabelKey: String? = null
    ): QueuedRequestInfo {

        // Only the first payment is read. A null order or an empty payment list leaves this null,
        // so each payment-derived field falls back to its argument or to null.
        val payment = order?.getPayments()?.firstOrNull()
        // With no order or no computed total, the stored amount is 0.
        val amount = order?.computedTotal ?: 0L
        val id = queuedRequest.id
        val orderIdResolved = orderId ?: order?.id
        val paymentIdResolved = paymentId ?: payment?.id
        val labelKey = merchantTenderLabelKey ?: payment?.tender?.labelKey
        val cardLastFour = payment?.cardTransaction?.last4
        val endpoint = queuedRequest.endpoint
        val httpMethod = queuedRequest.httpMethod
        val requestBody = queuedRequest.requestBody
        val continueOnFail = queuedRequest.continueOnFail
        // Only PAYMENT requests store the order as JSON in extra. For these, a null order still
        // serializes, and Gson writes the text "null".
        val orderJson = if (QueuedRequestType.PAYMENT == requestType) {
            Gson().toJson(order)
        } else {
            null
        }

        return QueuedRequestInfo(
            id = id,
            merchantId = merchantId,
            employeeId = employeeId,
            requestType = requestType,
            orderId = orderIdResolved,
            paymentId = paymentIdResolved,
            paymentType = labelKey,
            maskedPAN = cardLastFour,
            amount = amount,
            uri = endpoint,
            method = httpMethod,
            payload = requestBody,
            continueOnFail = continueOnFail,
            extra = orderJson
        )
    }
}
