/*
 * Closes the merchant's current transaction batch by passing the access token and merchant id
 * inherited from AuthorizedInteractor, with the caller's string list, to the transaction
 * repository.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository

import javax.inject.Inject

import timber.log.Timber

class CloseCurrentBatch @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val transactionRepository: TransactionRepository
) : AuthorizedInteractor<List<String>, Unit>(employeeRepository) {

    override suspend fun doWork(params: List<String>) {
        Timber.d("usecase: closeout")
        // No catch here, so any repository failure reaches the caller unchanged.
        return transactionRepository.closeCurrentBatch(accessToken, merchant.id, params)
    }
}
