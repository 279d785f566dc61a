/*
 * Gives the signed global BIN buckets as an RxJava Single, failing with noEmployeeLoggedInError
 * when the session is invalid.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase
import com.calvotro.sdk.gosdk.payment.domain.model.SignedGlobalBinBucket
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository

import io.reactivex.Single

import javax.inject.Inject

/**
 * Delegation exposes every TransactionRepository method directly on this use case.
 */
class GetSignedGlobalBinBuckets @Inject constructor(
    transactionRepository: TransactionRepository
) : UseCase<TransactionRepository>(transactionRepository), TransactionRepository by transactionRepository {

    /**
     * The session is checked on each invoke, so an invalid session never reaches the repository;
     * checkForUpdates defaults to false.
     */
    operator fun invoke (
        checkForUpdates: Boolean = false
    ): Single<List<SignedGlobalBinBucket>> =
        if (isInvalidSession) { Single.error(noEmployeeLoggedInError) }
        else getSignedGlobalBinBuckets(token, checkForUpdates)
}
