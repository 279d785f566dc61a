/*
 * Transaction repository contract for payment capture, tips, signatures, notes, receipts,
 * reversal, void, batch close, tender requests and card bin lookups. Most calls are suspend
 * functions that take an access token. The queue methods take merchant and employee ids and no
 * token, and they either suspend or return an RxJava Completable. Bin bucket calls use Single,
 * Completable or a blocking Result.
 */
package com.calvotro.sdk.gosdk.payment.domain.repository

import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.core.domain.repository.Repository
import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.model.ReversalResponse
import com.calvotro.sdk.gosdk.payment.domain.model.BinServiceEncryptionKey
import com.calvotro.sdk.gosdk.payment.domain.model.CardBinRangeData
import com.calvotro.sdk.gosdk.payment.domain.model.SignedGlobalBinBucket
import com.calvotro.sdk.gosdk.payment.domain.model.ZipCodeProperty

import io.reactivex.Completable
import io.reactivex.Single

/**
 *  Repository to perform all operations related to Transaction
 */
interface TransactionRepository : Repository {
    /**
     * Takes amount and tipAmount as separate Long values and returns the captured Payment.
     */
    suspend fun capturePayment(accessToken: String, merchantId: String, paymentId: String, amount: Long, tipAmount: Long): Payment
    suspend fun queuePaymentNote(merchantId: String, employeeId: String, orderId: String, paymentId: String, note: String)
    suspend fun tipAdjustPayment(accessToken: String, merchantId: String, paymentId: String, tipAmount: Long)
    /**
     * Each list entry is one stroke, held as an array of IntArray.
     */
    suspend fun captureSignature(accessToken: String, merchantId: String, paymentId: String, signatureStrokes: List<Array<IntArray>>)
    /**
     * Uses the same stroke shape as captureSignature, but takes no access token, and orderId may
     * be null.
     */
    suspend fun queueSignature(merchantId: String, employeeId: String, orderId: String?, paymentId: String, signature: List<Array<IntArray>>)
    /**
     * The payment comes in as a JSON string, passed together with an Order.
     */
    fun updatePayment(employeeId: String, merchantId: String, paymentJson: String, order: Order): Completable
    suspend fun queueSendReceipt(merchantId: String, employeeId: String, orderId: String, email: String?, phone: String?)

    /**
     * amount may be null here, unlike in capturePayment.
     */
    suspend fun reversePayment(accessToken: String, paymentId: String, amount: Long?): ReversalResponse
    /**
     * Needs both an access token and an employee id; orderId may be null.
     */
    fun voidPayment(
        accessToken: String,
        merchantId: String,
        employeeId: String,
        orderId: String?,
        paymentId: String,
        voidReason: String
    ): Completable

    suspend fun getBinServiceEncryptionKey(accessToken: String, merchantId: String): BinServiceEncryptionKey
    suspend fun getZipCodeProperties(accessToken: String): List<ZipCodeProperty>
    /**
     * encryptedCard is the card data already in encrypted form as a String.
     */
    suspend fun getBinServiceResponse(accessToken: String, merchantId: String, encryptedCard: String): CardBinRangeData
    /**
     * With checkOnline false the list comes from the local store only.
     */
    fun getSignedGlobalBinBuckets(
        accessToken: String,
        checkOnline: Boolean
    ): Single<List<SignedGlobalBinBucket>>

    /**
     * A null devices list is allowed.
     */
    suspend fun closeCurrentBatch(
        accessToken: String,
        merchantId: String,
        devices: List<String>?
    )


    fun checkForDeletedSignedGlobalBinBuckets(accessToken: String): Completable

    /**
     * The tender is described by its type, a request JSON string and a uri, and an Order is passed
     * with it as in updatePayment.
     */
    fun queueTenderRequest(
        employeeId: String,
        merchantId: String,
        tenderType: String,
        tenderRequestJson: String,
        uri: String,
        order: Order
    ): Completable

    /**
     * Blocking lookup that may throw InterruptedException, so it must not run on the main thread;
     * a bin with no bucket gives a successful Result holding null.
     */
    @Throws(InterruptedException::class)
    fun getBinBucket(binValue: Int): Result<SignedGlobalBinBucket?>

    /**
     * Counterpart of queueSendReceipt that takes an access token; email and phone may each be
     * null.
     */
    suspend fun sendReceipt(
        accessToken: String,
        merchantId: String,
        orderId: String,
        email: String?,
        phone: String?
    )

    /**
     * Unlike queuePaymentNote, this takes an access token and returns a Completable instead of
     * suspending.
     */
    fun setPaymentNote(
        accessToken: String,
        merchantId: String,
        paymentId: String,
        note: String
    ): Completable
}
