/*
 * Turns a PayRequest into the objects used for a charge: a one-item manual Order, a validated
 * CaptureRequest2 with charge type and reference ids, and the keyed-in card fields copied into a
 * TipRequest.
 */
package com.calvotro.sdk.gosdk.internal.mappers

import com.calvotro.sdk.gosdk.android_core.model.LineItem
import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.ChargeType
import com.calvotro.sdk.v3.payment.client.model.ClientInfo
import com.calvotro.sdk.v3.payment.client.model.TipRequest

internal fun PayRequest.createOrder(): Order {
    val order = Order()
    order.isManualTransaction = true
    val item = LineItem().apply {
        name = "Manual Transaction"
    }
    // The line item holds the pre-tax amount: amount 1000 with tax 80 gives 800. A missing or
    // non-positive tax leaves the amount unchanged, and a non-positive amount gives 0.
    item.price = if (amount > 0L) {
        if (taxAmount != null && taxAmount!! > 0L) {
            amount - taxAmount!!
        } else {
            amount
        }
    } else {
        0L
    }
    order.setLineItems(listOf(item))
    return order
}

internal fun PayRequest.toChargeRequest(requestId: String, lockExternalReferenceId: Boolean, clientId: String): CaptureRequest2 {

    val captureRequest = CaptureRequest2().apply {
        amount = this@toChargeRequest.amount
        tipAmount = this@toChargeRequest.tipAmount
        taxAmount = this@toChargeRequest.taxAmount
    }

    //validation
    if (amount < 0L)
        throw IllegalArgumentException("amount cannot be null or less than zero")

    if (captureRequest.tipAmount != null && captureRequest.tipAmount!! < 0L)
        throw IllegalArgumentException("tip amount cannot be less than zero")

    // A null tax is written back as 0 on the PayRequest itself as well as on the capture request.
    if (taxAmount == null) {
        taxAmount = 0
        captureRequest.taxAmount = 0
    }

    // Final sale: capture must be true, and a missing or zero tip becomes 0 only when amount is
    // positive. So amount 0 with tip 0 is rejected, amount 0 with tip 500 passes, and the type is
    // always SALE.
    if (final) {
        if (!capture) throw IllegalArgumentException("if final sale, capture should be true")
        if (captureRequest.tipAmount == null || captureRequest.tipAmount == 0L) {
            if (amount > 0) {
                captureRequest.tipAmount = 0L
            } else {
                throw IllegalArgumentException("please provide valid amount and/or tip amount")
            }
        }
        captureRequest.chargeType = ChargeType.SALE
    } else {
        // Non-final: tip must be null and amount positive; capture true gives SALE, false gives
        // AUTH.
        if (captureRequest.tipAmount != null) throw IllegalArgumentException("tip amount needs to be null, if not a final sale")
        if (amount > 0) {
            captureRequest.chargeType = if (capture) ChargeType.SALE else ChargeType.AUTH
        } else {
            throw IllegalArgumentException("amount needs to be greater than zero")
        }
    }

    // External reference id is limited to its first 12 characters
    if (lockExternalReferenceId) {
        // The request id replaces any supplied externalReferenceId.
        captureRequest.externalReferenceId = requestId.take(12)
    } else {
        // A null externalReferenceId stays null.
        captureRequest.externalReferenceId = externalReferenceId?.take(12)
    }
    captureRequest.externalPaymentId = externalPaymentId
    captureRequest.requestId = requestId
    captureRequest.clientInfo = ClientInfo().apply {
        this.clientId = clientId
    }
    return captureRequest
}

internal fun PayRequest.toKeyedInCardDetails(): TipRequest = TipRequest().apply {
    // keyedInCard must be set, or the first !! throws NullPointerException.
    cardNumber = keyedInCard!!.cardNumberEncrypted
    isCardPresent = keyedInCard!!.isCardPresent
    billingAddress = keyedInCard!!.billingAddress
    cvv = keyedInCard!!.cvv
    expiration = keyedInCard!!.expiration
    billingZip = keyedInCard!!.billingZip
}
