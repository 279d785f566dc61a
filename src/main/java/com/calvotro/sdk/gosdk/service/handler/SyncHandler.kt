/*
 * Refreshes payment data for the current merchant in a fixed order: first the zip code deny list,
 * then the signed global bin buckets, then the core payments configuration. sync() joins the three
 * private Completables with andThen, so each step starts only after the one before it completes.
 * The first two steps read the current employee merchant and do their work only when its surcharge
 * flag is on. The configuration step always runs. Each fetch turns its own failure into
 * completion, so one failed fetch does not stop the steps after it.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CheckForDeletedSignedGlobalBinBuckets
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetSignedGlobalBinBuckets
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetZipCodeDenyList
import com.calvotro.sdk.gosdk.service.CorePaymentsServices
import com.calvotro.sdk.v3.payments.am
import io.reactivex.Completable
import javax.inject.Inject
import kotlinx.coroutines.rx2.asObservable
import timber.log.Timber

/**
 * Syncs the zip code deny list, the signed global bin buckets and the core payments configuration.
 */
class SyncHandler @Inject internal constructor(
    private val corePaymentsServices: CorePaymentsServices,
    private val getZipCodeDenyList: GetZipCodeDenyList,
    private val getCurrentEmployeeMerchant: GetCurrentEmployeeMerchant,
    private val getSignedGlobalBinBuckets: GetSignedGlobalBinBuckets,
    private val checkForDeletedSignedGlobalBinBuckets: CheckForDeletedSignedGlobalBinBuckets
) {

    /**
     * @return a [Completable] that completes when data syncing is complete
     */
    fun sync(): Completable =
        syncZipCodeDenyList()
        .andThen(getSignedGlobalBinBuckets())
        .andThen(syncCorePaymentConfig())

    private fun syncCorePaymentConfig(): Completable {
        // first(false) keeps only the first emission, so the mapped it.h() call runs once. If the
        // flow completes without emitting, false is used. Any error, including one thrown by h(),
        // is swallowed.
        return corePaymentsServices.configurationService()
            .asObservable()
            .map {
                Timber.d("Syncing core-payments configurations data")
                it.h()
            }
            .first(false)
            .ignoreElement()
            .onErrorComplete()
    }

    // Process Zip Code Deny List
    private fun syncZipCodeDenyList(): Completable =
        getCurrentEmployeeMerchant()
            .asObservable()
            .filter { employeeMerchant ->
                employeeMerchant.merchant.isSurchargeEnabled()
            }
            .flatMapCompletable {
                // Emitted values are discarded, and a failed fetch completes instead of erroring.
                // An error from the merchant flow itself is not caught here, so it ends sync() and
                // skips the later steps.
                getZipCodeDenyList()
                    .asObservable()
                    .ignoreElements()
                    .onErrorComplete()
            }

    // Get Signed Global Bin Buckets
    private fun getSignedGlobalBinBuckets(): Completable =
        getCurrentEmployeeMerchant()
            .asObservable()
            .filter { employeeMerchant ->
                employeeMerchant.merchant.isSurchargeEnabled()
            }
            .flatMapCompletable {
                // The update check's error is swallowed before andThen, so the deleted-bucket
                // check always runs next, even after a failed update check. The deleted-bucket
                // check's own error is swallowed too.
                getSignedGlobalBinBuckets(checkForUpdates = true)
                    .doOnSubscribe { Timber.d("Updated bin bucket check running..") }
                    .doOnSuccess { Timber.d("Updated bin bucket check succeeded") }
                    .doOnError { e -> Timber.d("Updated bin bucket check failed - ${e.cause} - ${e.message}") }
                    .ignoreElement()
                    .onErrorComplete()
                    .andThen(
                        checkForDeletedSignedGlobalBinBuckets()
                            .doOnSubscribe { Timber.d("Deleted bin bucket check running..") }
                            .doOnComplete { Timber.d("Deleted bin bucket check succeeded") }
                            .doOnError { e -> Timber.d("Deleted bin bucket check failed - ${e.cause} - ${e.message}") }
                            .onErrorComplete()
                    )
            }

    // Stores a new default transaction in the transaction service
    private fun applyDefaultTransactionSettings(): Completable =
        corePaymentsServices.transactionService()
            .asObservable()
            .flatMapCompletable { transactionService ->
                Completable.fromCallable {
                    // Because this runs inside fromCallable, the transaction is created and stored
                    // only on subscription, once for each transaction service emitted.
                    val transaction = am()
                    transactionService.a(transaction)
                }
            }
}
