/*
 * Turns the payment client's error objects, a PaymentChallenge type, a Throwable and a
 * CloverGoError into the SDK's CloverTransactionError, and turns a Throwable into a PaymentError
 * as well. Each mapping is a standalone extension function with no shared state, so a caller picks
 * the one that matches the error it holds. Only the f mapping calls another mapping here, for the
 * duplicate-payment case.
 */
package com.calvotro.sdk.gosdk.internal.mappers

import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.internal.validations.SignatureWasNotCapturedError
import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.CloverTransactionError
import com.calvotro.sdk.gosdk.model.Severity
import com.calvotro.sdk.gosdk.model.TransactionErrorCode
import com.calvotro.sdk.gosdk.models.PaymentChallenge
import com.calvotro.sdk.gosdk.models.PaymentError
import com.calvotro.sdk.v3.payment.client.model.ErrorCode
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity
import com.calvotro.sdk.v3.payment.client.model.ErrorType
import com.calvotro.sdk.v3.payment.client.model.f
import com.calvotro.sdk.v3.payment.client.model.g
import com.calvotro.sdk.v3.payment.client.model.s

/**
 * When a() is exactly "Duplicate Payment", the error is reported as an uncompleted payment
 * challenge through the PaymentChallenge.Type mapping; otherwise b() picks the code. Example: a()
 * null and b() DECLINED give code DECLINED and message "Card Error: DECLINED".
 */
fun f.toCloverTransactionError(): CloverError =
    if (a() == "Duplicate Payment") PaymentChallenge.Type.DuplicatePayment.toCloverTransactionError()
    else CloverTransactionError(
        code = when (b()) {
            ErrorType.INVALID_CARD_NUMBER -> TransactionErrorCode.INVALID_CARD_NUMBER
            ErrorType.INVALID_CVV -> TransactionErrorCode.INVALID_CVV
            ErrorType.INVALID_EXP_DATE -> TransactionErrorCode.INVALID_EXPIRATION_DATE
            ErrorType.DECLINED -> TransactionErrorCode.DECLINED
            else -> TransactionErrorCode.UNDEFINED
        },
        message = a() ?: "Card Error: ${b().name}"
    )

/**
 * The code is always UNCOMPLETED_PAYMENT_CHALLENGE; only ErrorSeverity.ERROR keeps ERROR, and any
 * other e() result, null included, becomes FATAL.
 */
fun g.toCloverTransactionError(): CloverError = CloverTransactionError(
    code = TransactionErrorCode.UNCOMPLETED_PAYMENT_CHALLENGE,
    message = b() ?: "Card Reader Error: ${a().name}",
    severity = if (e() == ErrorSeverity.ERROR) Severity.ERROR else Severity.FATAL
)

/**
 * The receiver's value is never read, so every Type yields the same code, message and ERROR
 * severity.
 */
fun PaymentChallenge.Type.toCloverTransactionError(): CloverError =
    CloverTransactionError(
        code = TransactionErrorCode.UNCOMPLETED_PAYMENT_CHALLENGE,
        message = "Payment challenge was cancelled or proceeding had an error",
        severity = Severity.ERROR
    )

/**
 * Codes outside the five listed fall to UNDEFINED; when both a() and e() are null the message
 * reads "Error: null".
 */
fun s.toModelCloverTransactionError(): CloverError =
    CloverTransactionError(
        code = when (e()) {
            ErrorCode.ERROR_SECURE_BOARD_CONN_FAILED -> TransactionErrorCode.ERROR_SECURE_BOARD_CONN_FAILED
            ErrorCode.ERROR_GENERAL -> TransactionErrorCode.ERROR_GENERAL
            ErrorCode.CANCELLED -> TransactionErrorCode.CANCELLED
            ErrorCode.MANUAL_ENTRY_NOT_SUPPORTED_FOR_CARD_TYPE -> TransactionErrorCode.MANUAL_ENTRY_NOT_SUPPORTED_FOR_CARD_TYPE
            ErrorCode.TIMEOUT -> TransactionErrorCode.TIMEOUT
            else -> TransactionErrorCode.UNDEFINED
        },
        message = a() ?: "Error: ${e()?.name}",
        severity = when (b()) {
            com.calvotro.sdk.v3.payment.client.model.Severity.ERROR -> Severity.ERROR
            com.calvotro.sdk.v3.payment.client.model.Severity.FATAL -> Severity.FATAL
            // A missing severity is treated the same as an explicit FATAL.
            null -> Severity.FATAL
        }
    )

/**
 * The Throwable's message is passed through unchanged and may be null; unlike toPaymentError, no
 * fallback text is supplied.
 */
fun Throwable.toCloverTransactionError(): CloverError =
    CloverTransactionError(
        code = TransactionErrorCode.ERROR_GENERAL,
        message = this.message,
        severity = Severity.FATAL
    )

fun CloverGoError.toCloverTransactionError(): CloverError =
    CloverTransactionError(
        code = TransactionErrorCode.ERROR_GENERAL,
        message = this.message,
        severity = Severity.FATAL
    )

/**
 * Only genericTransactionError is filled, and a null message becomes "Unknown error".
 */
fun Throwable.toPaymentError(): PaymentError =
    PaymentError(
        genericTransactionError = CloverTransactionError(
            message = this.message ?: "Unknown error",
            code = when (this) {
                // Matches by equality with the singleton object, so only that exact validation
                // error maps to UNCOMPLETED_PAYMENT_CHALLENGE and any other Throwable gets
                // UNDEFINED.
                SignatureWasNotCapturedError -> TransactionErrorCode.UNCOMPLETED_PAYMENT_CHALLENGE
                else -> TransactionErrorCode.UNDEFINED
            },
            severity = Severity.FATAL
        )
    )
