/*
 * Defines fixed CloverTransactionError values for chargeCardReader request failures, each pairing
 * an error code with a message and a severity; JvmName fixes the Java class name that holds them.
 */
@file:JvmName("PaymentErrorKt")

package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverTransactionError
import com.calvotro.sdk.gosdk.model.Severity
import com.calvotro.sdk.gosdk.model.TransactionErrorCode

/**
 * Its message tells callers to cancel the existing request before starting another.
 */
val HasInflightChargeCardReaderRequestError =
    CloverTransactionError(
        TransactionErrorCode.HAS_INFLIGHT_REQUEST,
        "Card reader request is already inflight. Please cancel the existing request before starting another one",
        Severity.ERROR,
    )

/**
 * Its message names PaymentChallenge.cancel() or proceed() as the way to unblock cancelling.
 */
val HasUncompletedPaymentChallengeError =
    CloverTransactionError(
        TransactionErrorCode.UNCOMPLETED_PAYMENT_CHALLENGE,
        "Cannot cancel chargeCardReader request because there is an uncompleted challenge. Call PaymentChallenge.cancel() or proceed() first.",
        Severity.ERROR,
    )

/**
 * This is the only one of the three marked FATAL.
 */
val ChargeCardReaderRequestCancelledError =
    CloverTransactionError(
        TransactionErrorCode.CANCELLED,
        "ChargeCardReader request was cancelled",
        Severity.FATAL,
    )
