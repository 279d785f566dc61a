package com.calvotro.payment.model

/**
 * Result pointing the customer at their phone, carrying the associated code.
 */
class SeePhoneResult constructor(val phoneInfo: ErrorCode2) : TypedResult(ResultCode.SEE_PHONE) {
}
