/*
 * Declares a result exception for declines that also keeps the secure entry field details.
 */
package com.calvotro.payment.error

import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.SecureEntryField

class DeclinedException(val declineInfo: SecureEntryField, result: ErrorCode2) : ResultException(result)
