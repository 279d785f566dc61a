/*
 * Translates an error reported by the payment client library (ErrorInfo) into this SDK's own
 * CloverError hierarchy. The single extension function logs the incoming code, message and
 * severity, then reduces the severity to ERROR or FATAL. It then picks one of five result types by
 * card error code: card, transaction, network, reader, or a generic fallback. Every result is
 * given the same message and reduced severity, so only the type and code vary. No state is kept,
 * so calls need no particular order.
 */
package com.calvotro.sdk.gosdk.service.mappers

import com.calvotro.sdk.gosdk.model.CloverCardError
import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.CloverGenericError
import com.calvotro.sdk.gosdk.model.CloverNetworkError
import com.calvotro.sdk.gosdk.model.CloverReaderError
import com.calvotro.sdk.gosdk.model.CloverTransactionError
import com.calvotro.sdk.gosdk.model.GenericErrorCode
import com.calvotro.sdk.gosdk.model.NetworkErrorCode
import com.calvotro.sdk.gosdk.model.ReaderErrorCode
import com.calvotro.sdk.gosdk.model.Severity
import com.calvotro.sdk.gosdk.model.TransactionErrorCode
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo

import timber.log.Timber

/**
 * Pure mapping: reads the code, message and severity from the receiver and returns a new
 * CloverError, and never throws for an unrecognised code.
 */
fun ErrorInfo.toCloverError(): CloverError {
    // Logs at debug level and includes the raw message text along with the code and severity.
    Timber.d("CardReaderError->toCloverError cardReaderError: ${this.getErrorCode()} : ${this.getMessage()} : ${this.getSeverity()}")
    val message = this.getMessage()
    // Only ErrorSeverity.ERROR stays ERROR; any other value becomes FATAL, so an unexpected or
    // absent severity is treated as the more serious case.
    val severity = if (this.getSeverity() == ErrorSeverity.ERROR) Severity.ERROR else Severity.FATAL
    // Codes not matched by a branch fall to the else branch and become a generic UNKNOWN error, so
    // new client codes still produce a result.
    return when(this.getErrorCode()) {
        // Card-level codes map one to one onto the SDK enum of the same name, which is written
        // fully qualified because both enums are called CardErrorCode.
        CardErrorCode.CALL_YOUR_BANK -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.CALL_YOUR_BANK, message, severity)
        CardErrorCode.INCORRECT_PIN -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.INCORRECT_PIN, message, severity)
        CardErrorCode.TRANSACTION_NOT_PERMITTED -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.TRANSACTION_NOT_PERMITTED, message, severity)
        CardErrorCode.CARD_EXPIRED -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.CARD_EXPIRED, message, severity)
        CardErrorCode.RKI_EXCEPTION -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.RKI_EXCEPTION, message, severity)
        CardErrorCode.COMMUNICATION_ERROR -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.COMMUNICATION_ERROR, message, severity)
        CardErrorCode.REFUND_WRONG_CARD -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.REFUND_WRONG_CARD, message, severity)
        CardErrorCode.MISSING_MERCHANT_ENTITLEMENT -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.MISSING_MERCHANT_ENTITLEMENT, message, severity)
        CardErrorCode.PRE_AUTH_NOT_SUPPORTED_FOR_CARD_TYPE -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.PRE_AUTH_NOT_SUPPORTED_FOR_CARD_TYPE, message, severity)
        CardErrorCode.SCA_CHIP_AND_PIN -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.SCA_CHIP_AND_PIN, message, severity)
        CardErrorCode.SCA_RESTART_CONTACTLESS_TX -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.SCA_RESTART_CONTACTLESS_TX, message, severity)
        CardErrorCode.MSR_TRACK2_MISSING -> CloverCardError(com.calvotro.sdk.gosdk.model.CardErrorCode.MSR_TRACK2_MISSING, message, severity)

        // From here several client codes share one transaction code, so callers cannot tell those
        // sources apart.
        CardErrorCode.CARD_ERROR -> CloverTransactionError(TransactionErrorCode.CARD_ERROR, message, severity)
        CardErrorCode.DECLINED -> CloverTransactionError(TransactionErrorCode.DECLINED, message, severity)
        CardErrorCode.NOT_ACCEPTED -> CloverTransactionError(TransactionErrorCode.NOT_ACCEPTED, message, severity)
        CardErrorCode.PROCESSING_ERROR -> CloverTransactionError(TransactionErrorCode.PROCESSING_ERROR, message, severity)
        CardErrorCode.CANCELLED -> CloverTransactionError(TransactionErrorCode.CANCELLED, message, severity)
        // ERROR_SECURE_BOARD and ERROR_SECURE_BOARD_CONN_FAILED both yield
        // ERROR_SECURE_BOARD_CONN_FAILED.
        CardErrorCode.ERROR_SECURE_BOARD -> CloverTransactionError(TransactionErrorCode.ERROR_SECURE_BOARD_CONN_FAILED, message, severity)
        CardErrorCode.ERROR_SECURE_BOARD_CONN_FAILED -> CloverTransactionError(TransactionErrorCode.ERROR_SECURE_BOARD_CONN_FAILED, message, severity)
        CardErrorCode.ERROR_NOT_DEFINED -> CloverTransactionError(TransactionErrorCode.ERROR_NOT_DEFINED, message, severity)
        // Both the per-payment amount and the threshold codes become
        // OFFLINE_PAYMENT_LIMIT_EXCEEDED, while the total-limit code below keeps its own code.
        CardErrorCode.PAYMENT_AMT_OVER_OFFLINE_LIMIT -> CloverTransactionError(TransactionErrorCode.OFFLINE_PAYMENT_LIMIT_EXCEEDED, message, severity)
        CardErrorCode.OVER_OFFLINE_LIMIT_THRESHOLD -> CloverTransactionError(TransactionErrorCode.OFFLINE_PAYMENT_LIMIT_EXCEEDED, message, severity)
        CardErrorCode.PAYMENT_AMT_OVER_TOTAL_OFFLINE_LIMIT -> CloverTransactionError(TransactionErrorCode.OFFLINE_TOTAL_PAYMENT_LIMIT_EXCEEDED, message, severity)
        CardErrorCode.PENDING_OFFLINE_PAYMENTS_OVER_MAX_DAYS -> CloverTransactionError(TransactionErrorCode.OFFLINE_PAYMENT_MAX_DAYS, message, severity)
        CardErrorCode.CARD_REMOVED -> CloverTransactionError(TransactionErrorCode.CARD_REMOVED, message, severity)
        CardErrorCode.CHIP_NOT_ALLOWED -> CloverTransactionError(TransactionErrorCode.CHIP_NOT_ALLOWED, message, severity)
        // An unreadable card is reported with the same CARD_ERROR code as a plain card error.
        CardErrorCode.CANNOT_READ_CARD -> CloverTransactionError(TransactionErrorCode.CARD_ERROR, message, severity)
        // A blocked chip application is reported as CHIP_NOT_ALLOWED, the same as a disallowed
        // chip.
        CardErrorCode.CHIP_APPLICATION_BLOCKED -> CloverTransactionError(TransactionErrorCode.CHIP_NOT_ALLOWED, message, severity)
        // An idle timeout becomes the general transaction TIMEOUT code.
        CardErrorCode.IDLE_TIMEOUT -> CloverTransactionError(TransactionErrorCode.TIMEOUT, message, severity)

        // Both server codes become a network error with SERVER_ERROR, so a server decline is not
        // reported as a transaction DECLINED.
        CardErrorCode.SERVER_ERROR -> CloverNetworkError(NetworkErrorCode.SERVER_ERROR, message, severity)
        CardErrorCode.SERVER_DECLINED -> CloverNetworkError(NetworkErrorCode.SERVER_ERROR, message, severity)

        // Reader state codes map one to one onto ReaderErrorCode values carrying a READER_ prefix.
        CardErrorCode.LOW_BATTERY -> CloverReaderError(ReaderErrorCode.READER_BATTERY_TOO_LOW, message, severity)
        CardErrorCode.NOT_CONNECTED -> CloverReaderError(ReaderErrorCode.READER_NOT_CONNECTED, message, severity)
        CardErrorCode.TAMPERED -> CloverReaderError(ReaderErrorCode.READER_TAMPERED, message, severity)
        CardErrorCode.NOT_PROVISIONED -> CloverReaderError(ReaderErrorCode.READER_NOT_PROVISIONED, message, severity)

        else -> CloverGenericError(GenericErrorCode.UNKNOWN, message, severity)
    }
}
