/*
 * Reverses a payment for an authorized caller and returns the repository's ReversalResponse
 * unchanged; only paymentId is checked locally before the repository call.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.model.invalidPaymentId
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.model.ReversalResponse
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository
import javax.inject.Inject

/**
 * Reverse a payment.
 *
 * Params:
 *
 * - paymentId: id of the payment to reverse.
 * - amount: amount of the unit of currency used.
 */
class ReversePayment @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val transactionRepository: TransactionRepository
) : AuthorizedInteractor<ReversePayment.Params, ReversalResponse>(employeeRepository) {

    data class Params(
        val paymentId: String,
        val amount: Long?
    )

    override suspend fun doWork(params: Params): ReversalResponse {
        /**
         * isEmpty does not trim, so a blank id such as " " passes this check and reaches the
         * repository.
         */
        if (params.paymentId.isEmpty()) throw invalidPaymentId
        /**
         * amount is forwarded as given, null included.
         */
        return transactionRepository.reversePayment(accessToken, params.paymentId, params.amount)
    }
}
