/*
 * Mutable record for one queued request: ids, a QueuedRequestType that defaults to DEFAULT, order
 * and payment details, and the uri, method, payload and headers to send. Every field has a
 * default, so it can be built empty and filled later.
 */
package com.calvotro.sdk.gosdk.core.domain.model

data class QueuedRequestInfo(
    var id: String = "",
    var merchantId: String? = null,
    var employeeId: String? = null,
    var requestType: QueuedRequestType = QueuedRequestType.DEFAULT,
    var orderId: String? = null,
    var paymentId: String? = null,
    var paymentType: String? = null,
    var maskedPAN: String? = null,
    var amount: Long = 0L,
    var uri: String? = null,
    var method: String? = null,
    var payload: String? = null,
    var continueOnFail: Boolean = true,
    var headers: Map<String, List<String>>? = null,
    var extra: String? = null
)
