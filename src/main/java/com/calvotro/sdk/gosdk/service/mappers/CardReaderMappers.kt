/*
 * Converts an ErrorInfo2 into the ErrorInfo model by passing the value of a() straight across and
 * translating its error code and severity through the two enum mappers below. Both mappers are
 * exhaustive when expressions with no else branch, so a new ErrorCode or Severity constant needs a
 * branch here before this compiles. Each function logs a debug line through Timber.
 */
package com.calvotro.sdk.gosdk.service.mappers

import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ErrorCode
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity
import com.calvotro.sdk.v3.payment.client.model.Severity

import timber.log.Timber

internal fun ErrorInfo2.toCardReaderError(): ErrorInfo {
    val errorInfo = ErrorInfo()
    Timber.d("toCardReaderError")
    errorInfo.a(a())
    errorInfo.a(e().toCardReaderErrorCode())
    errorInfo.a(b().toCardReaderErrorSeverity())
    return errorInfo
}

internal fun ErrorCode.toCardReaderErrorCode(): CardErrorCode {
    Timber.d("toCardReaderErrorCode")
    return when (this) {
        // Three codes are renamed: ERROR_GENERAL to PROCESSING_ERROR, the manual-entry refusal to
        // PAYMENT_TYPE_NOT_ACCEPTED, and FATAL to FAILED; the other five keep their names.
        ErrorCode.ERROR_GENERAL -> CardErrorCode.PROCESSING_ERROR
        ErrorCode.VOID_FAILED -> CardErrorCode.VOID_FAILED
        ErrorCode.CANCELLED -> CardErrorCode.CANCELLED
        ErrorCode.MANUAL_ENTRY_NOT_SUPPORTED_FOR_CARD_TYPE -> CardErrorCode.PAYMENT_TYPE_NOT_ACCEPTED
        ErrorCode.TIMEOUT -> CardErrorCode.TIMEOUT
        ErrorCode.DUPLICATE_PAYMENT -> CardErrorCode.DUPLICATE_PAYMENT
        ErrorCode.ERROR_SECURE_BOARD_CONN_FAILED -> CardErrorCode.ERROR_SECURE_BOARD_CONN_FAILED
        ErrorCode.FATAL -> CardErrorCode.FAILED
    }
}

internal fun Severity.toCardReaderErrorSeverity(): ErrorSeverity {
    Timber.d("toModelErrorSeverity")
    return when (this) {
        Severity.FATAL -> ErrorSeverity.FATAL
        Severity.ERROR -> ErrorSeverity.ERROR
    }
}
