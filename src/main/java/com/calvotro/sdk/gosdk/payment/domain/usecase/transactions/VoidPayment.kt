/*
 * Voids a payment by sending the payment id and reason from Params, plus the access token,
 * merchant id and employee id from the AuthorizedInteractor base, to the transaction repository,
 * then returns the repository's Completable instead of awaiting it.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository

import io.reactivex.Completable

import javax.inject.Inject

class VoidPayment @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val transactionRepository: TransactionRepository
) : AuthorizedInteractor<VoidPayment.Params, Completable>(employeeRepository) {

    override suspend fun doWork(params: Params): Completable {
        return transactionRepository.voidPayment(
            accessToken = accessToken,
            merchantId = merchant.id,
            employeeId = employee.id,
            orderId = null,
            paymentId = params.paymentId,
            voidReason = params.voidReason
        )
    }

    data class Params(
        val paymentId: String,
        val voidReason: String,
    )
}
