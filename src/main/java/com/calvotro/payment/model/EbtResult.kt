package com.calvotro.payment.model

/**
 * Indicates that an EBT card was found
 */
class EbtResult<T>(val data: T?) : TypedResult(ResultCode.EBT_CARD) {
}
