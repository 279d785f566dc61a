/*
 * Checks for deleted signed global bin buckets through the transaction repository, but returns an
 * error Completable instead when the session is invalid.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository

import io.reactivex.Completable

import javax.inject.Inject

/**
 * Delegating TransactionRepository to the injected repository makes its members callable here
 * without a qualifier.
 */
class CheckForDeletedSignedGlobalBinBuckets @Inject constructor(transactionRepository: TransactionRepository) :
    UseCase<TransactionRepository>(transactionRepository), TransactionRepository by transactionRepository {

    operator fun invoke(): Completable {
        // When isInvalidSession is true nothing is called on the repository, and the error is
        // wrapped in the Completable rather than thrown.
        return when (isInvalidSession) {
            true -> Completable.error(noEmployeeLoggedInError)
            false -> checkForDeletedSignedGlobalBinBuckets(token)
        }
    }
}
