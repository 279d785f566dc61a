/*
 * Looks up BIN range data for a card number in three ordered steps: fetch the merchant's BIN
 * service encryption key, encrypt the number with its PEM, then send only the encrypted value to
 * the repository. Encryption cannot run before the key fetch, and both repository calls use the
 * inherited access token and merchant id.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.core.domain.utils.CardCryptoUtil
import com.calvotro.sdk.gosdk.payment.domain.model.CardBinRangeData
import com.calvotro.sdk.gosdk.payment.domain.model.SurchargeCheckFailed
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository

import javax.inject.Inject

import timber.log.Timber

class GetBinServiceResponse @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val transactionRepository: TransactionRepository
) : AuthorizedInteractor<String, CardBinRangeData>(employeeRepository) {

    // Any failure along the way is logged and reported as a failed surcharge check.
    override suspend fun doWork(params: String): CardBinRangeData = runCatching {
        val key = transactionRepository.getBinServiceEncryptionKey(
            accessToken, merchant.id
        )
        // A null or empty PEM aborts before encryption; runCatching catches this throw, logs it
        // and rethrows SurchargeCheckFailed.
        if (key.pem.isNullOrEmpty()) {
            throw SurchargeCheckFailed
        }
        // params is used as the card number.
        val encryptedBin =
            CardCryptoUtil.encryptCardNumber(
                params, key.pem
            )
        transactionRepository.getBinServiceResponse(
            accessToken, merchant.id, encryptedBin
        )
    }.getOrElse {
        // Repository and encryption errors lose their own type here; callers only ever see
        // SurchargeCheckFailed.
        Timber.e(it)
        throw SurchargeCheckFailed
    }
}
