/*
 * Adds the secure entry field to a ResultException built from the given error code.
 */
package com.calvotro.payment.core.error

import com.calvotro.payment.error.ResultException
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.SecureEntryField

class SecureEntryCanceledException(val secureEntryField: SecureEntryField, result: ErrorCode2) : ResultException(result)
