/*
 * Captures a payment through the transaction repository and returns the resulting Payment, with
 * the access token and merchant id coming from the AuthorizedInteractor base class.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository

import javax.inject.Inject

class CapturePayment @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val transactionRepository: TransactionRepository
) : AuthorizedInteractor<CapturePayment.Params, Payment>(employeeRepository) {

    /**
     * Both amounts are Long values passed through unchanged, and tipAmount travels separately from
     * amount.
     */
    data class Params(val paymentId: String, val amount: Long, val tipAmount: Long)

    /**
     * with(params) lets paymentId, amount and tipAmount be used as bare names, and the return type
     * is inferred from capturePayment.
     */
    override suspend fun doWork(params: Params) = with(params) {
        transactionRepository.capturePayment(accessToken, merchant.id, paymentId, amount, tipAmount)
    }
}
