/*
 * Carries the outcome of a void: the order and payment ids, a reason string and a success flag.
 * Equality compares all four fields, and a null orderId matches only another null.
 */
package com.calvotro.payment.model

/**
 * Void response
 *
 * @property orderId order identifier
 * @property paymentId payment identifier
 * @property reason Void reason code
 * @property isSuccess void status
 */
class VoidResponse(
    val orderId: String?,
    val paymentId: String,
    val reason: String,
    val isSuccess: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoidResponse) return false

        if (orderId != other.orderId) return false
        if (paymentId != other.paymentId) return false
        if (reason != other.reason) return false
        if (isSuccess != other.isSuccess) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orderId?.hashCode() ?: 0
        result = 31 * result + paymentId.hashCode()
        result = 31 * result + reason.hashCode()
        // The Boolean folds in as 1 for success and 0 otherwise, so two responses differing only
        // in isSuccess hash one apart.
        result = 31 * result + (if (isSuccess) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "VoidResponse(orderId=$orderId, paymentId=$paymentId, reason=$reason, success=$isSuccess)"
    }
}
