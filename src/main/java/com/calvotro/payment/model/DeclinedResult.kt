package com.calvotro.payment.model

/**
 * Indicates that the payment was declined
 */
class DeclinedResult<T>(val data: T?) : TypedResult(ResultCode.DECLINED) {
}
