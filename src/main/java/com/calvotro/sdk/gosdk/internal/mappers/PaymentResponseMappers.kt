/*
 * Builds a PayResponse from a PaymentResult and folds a pending list of issues into an existing
 * response, logging the results through Timber.
 */
package com.calvotro.sdk.gosdk.internal.mappers

import com.calvotro.sdk.gosdk.model.PayResponse
import com.calvotro.sdk.gosdk.model.PaymentIssueEnum
import com.calvotro.sdk.gosdk.model.Reference
import com.calvotro.sdk.gosdk.service.mappers.toModelPayment
import com.calvotro.sdk.v3.payment.client.model.PaymentResult

import timber.log.Timber

/**
 * The order reference is set after toModelPayment runs and takes orderId, overwriting any order the
 * mapped payment already held.
 */
internal fun PaymentResult.toPayResponse() =
    PayResponse(payment = toModelPayment(payment), issues = mutableListOf())
        .also {
            it.payment?.order = Reference(orderId)

            Timber.d("PaymentResponse amount: $it")
            Timber.d("PaymentResponse v3Payment: $payment")
            Timber.d("payResponse.payment?.order: ${it.payment?.order}")
        }

/**
 * Appends payIssues to the current issues, drops duplicates while keeping first-seen order, and
 * stores the result as a new list. It then empties the caller's list. Example: issues [A, B] and
 * payIssues [B, C] give [A, B, C] and leave payIssues empty.
 */
internal fun PayResponse.mergePayResponseIssues(payIssues: MutableList<PaymentIssueEnum>): PayResponse =
    this.also {
        it.issues
            .plus(payIssues)
            .distinct()
            .also { selectedIssues -> it.issues = selectedIssues.toMutableList() }
        payIssues.clear()
        Timber.d("after mergePayResponseIssues final payIssues: $payIssues")
    }
