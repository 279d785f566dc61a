package com.calvotro.sdk.gosdk.internal.mappers

import com.calvotro.sdk.gosdk.model.PayResponse
import com.calvotro.sdk.gosdk.model.PaymentIssueEnum
import com.calvotro.sdk.gosdk.model.Reference
import com.calvotro.sdk.gosdk.service.mappers.toModelPayment
import com.calvotro.sdk.v3.payment.client.model.j

import timber.log.Timber

/**
 * The order reference is set after toModelPayment runs and takes a(), overwriting any order the
 * mapped payment already held.
 */
internal fun j.toPayResponse() =
    PayResponse(payment = b().toModelPayment(), issues = mutableListOf())
        .also {
            it.payment?.order = Reference(a())

            Timber.d("PaymentResponse amount: $it")
            Timber.d("PaymentResponse v3Payment: ${b()}")
            Timber.d("PaymentResponse v3Payment order: ${b().b()}")
            Timber.d("payResponse.payment?.order: ${it.payment?.order}")
        }

/**
 * The receiver's issues are merged with payIssues and duplicates removed, keeping first-seen
 * order; payIssues is then emptied, so the caller's list is changed as well.
 */
internal fun PayResponse.mergePayResponseIssues(payIssues: MutableList<PaymentIssueEnum>): PayResponse =
    this.also {
        it.issues
            .also { paymentIssue -> paymentIssue.addAll(payIssues) }
            .distinct()
            .also { selectedIssues -> it.issues = selectedIssues.toMutableList() }
        payIssues.clear()
        Timber.d("after mergePayResponseIssues final payIssues: $payIssues")
    }
