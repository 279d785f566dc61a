/*
 * QueuedRequestDO is the storage form of a queued request: the request type, headers and
 * timestamps are kept as strings and dates rather than domain types. fromQueuedRequestInfo builds
 * one from a QueuedRequestInfo, and toQueuedRequestInfo maps it back. Priority, timestamps, state,
 * retry count and failure reason live only on this object and are not carried into the domain
 * model.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity

import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestInfo
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber
import java.util.Date

/**
 * Data Object for QueuedRequest
 */
data class QueuedRequestDO(
    val id: String,

    val merchantId: String? = null,
    val employeeId: String? = null,
    val requestType: String? = null,

    /** Order Information **/
    val orderId: String? = null,

    /** Payment Information **/
    val paymentId: String? = null,
    val paymentType: String? = null,
    val maskedPAN: String? = null,
    var amount: Long = 0,

    /** Request Information **/
    val uri: String? = null,
    val method: String? = null,
    val payload: String? = null,
    val headers: String? = null,
    val continueOnFail: Boolean = true,

    /** Exchange Information **/
    var extra: String? = null,

    /** Request parameters **/
    val priority: Int = 0,
    val createdTimestamp: Date? = null,
    var updatedTimestamp: Date? = null,
    var nextRetryTimestamp: Date? = null,
    var state: String? = null,
    var retryCount: Int = 0,
    var failureReason: String? = null
) {

    /**
     * Two states a queued request can be in; the state field itself holds a String rather than
     * this enum.
     */
    enum class QueuedRequestState {
        PENDING,
        FAILED
    }

    fun toQueuedRequestInfo(): QueuedRequestInfo {
        val queuedRequestInfo = QueuedRequestInfo(
            id = id,
            merchantId = merchantId,
            employeeId = employeeId,
            orderId = orderId,
            paymentId = paymentId,
            paymentType = paymentType,
            maskedPAN = maskedPAN,
            amount = amount,
            uri = uri,
            method = method,
            payload = payload,
            continueOnFail = continueOnFail,
            extra = extra
        )

        // A null or unrecognised type name leaves requestType as this method does not set it; the
        // parse failure is only logged and the conversion continues.
        requestType?.let {
            try {
                queuedRequestInfo.requestType = QueuedRequestType.valueOf(it)
            } catch (ex: Exception) {
                Timber.d("unable to parse the requestType")
            }
        }

        // Headers are stored as JSON for a map of header name to a list of values. The anonymous
        // TypeToken subclass keeps that generic type at runtime. A null headers string yields null
        // headers.
        queuedRequestInfo.headers = Gson().fromJson(
            headers,
            object : TypeToken<Map<String, List<String>>>() {
            }.type
        )

        return queuedRequestInfo
    }

    companion object {
        /**
         * Priority is derived from the request type's priorityValue, and createdTimestamp is the
         * current time at each call. State, retry count, failure reason and both later timestamps
         * keep their defaults (null or 0) until changed elsewhere.
         */
        fun fromQueuedRequestInfo(queuedRequestInfo: QueuedRequestInfo): QueuedRequestDO {
            return QueuedRequestDO(
                id = queuedRequestInfo.id,
                merchantId = queuedRequestInfo.merchantId,
                employeeId = queuedRequestInfo.employeeId,
                requestType = queuedRequestInfo.requestType.name,
                orderId = queuedRequestInfo.orderId,
                paymentId = queuedRequestInfo.paymentId,
                paymentType = queuedRequestInfo.paymentType,
                maskedPAN = queuedRequestInfo.maskedPAN,
                amount = queuedRequestInfo.amount,
                uri = queuedRequestInfo.uri,
                method = queuedRequestInfo.method,
                payload = queuedRequestInfo.payload,
                priority = queuedRequestInfo.requestType.priorityValue,
                createdTimestamp = Date(),
                headers = Gson().toJson(queuedRequestInfo.headers),
                extra = queuedRequestInfo.extra,
                continueOnFail = queuedRequestInfo.continueOnFail
            )
        }
    }

}
