/*
 * Adjusts the tip on an existing payment by sending the payment id and tip amount from Params,
 * plus the access token and merchant id from the AuthorizedInteractor base, to the transaction
 * repository.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository

import javax.inject.Inject

class TipAdjustPayment @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val transactionRepository: TransactionRepository
) : AuthorizedInteractor<TipAdjustPayment.Params, Unit>(employeeRepository) {

    override suspend fun doWork(params: Params) {
        transactionRepository.tipAdjustPayment(
            accessToken = accessToken,
            merchantId = merchant.id,
            paymentId = params.paymentId,
            tipAmount = params.tipAmount
        )
    }

    /**
     * tipAmount is passed on unchanged, with no range check at this level.
     */
    data class Params(
        val paymentId: String,
        val tipAmount: Long,
    )
}
