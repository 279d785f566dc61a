package com.calvotro.payment.error

import com.calvotro.payment.model.ErrorCode2

/**
 * Exception carrying an [ErrorCode2]; its message is taken from that code.
 *
 * @param result the error code behind this exception.
 */
open class ResultException(val result: ErrorCode2) : Exception(result.message)
