/*
 * Forwards payment operations (signature capture, notes, voids, reversals, pre-auth capture, tip
 * adjustment, receipts, BIN lookups and batch close) to TransactionService, with the caller's
 * access token on every call. Each method builds the matching request model from its arguments,
 * and most return the service result unchanged. Zip-code properties and BIN results are adapted
 * before they are returned. The class mixes suspend functions, plain calls and an RxJava Single,
 * so callers must use each method in its own style. Both services are field-injected, so injection
 * must finish before any method runs.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.cloud

import com.calvotro.sdk.gosdk.core.data.model.BatchRequest
import com.calvotro.sdk.gosdk.core.data.model.CapturePreAuthRequest
import com.calvotro.sdk.gosdk.core.data.model.PaymentNoteRequest
import com.calvotro.sdk.gosdk.core.data.model.SendReceiptRequest
import com.calvotro.sdk.gosdk.core.data.model.SignatureRequest
import com.calvotro.sdk.gosdk.core.data.model.VoidRequest
import com.calvotro.sdk.gosdk.core.data.repository.cloud.BaseCloudStore
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.apiCall
import com.calvotro.sdk.gosdk.model.ReversalRequest
import com.calvotro.sdk.gosdk.model.TipAdjustRequest
import com.calvotro.sdk.gosdk.payment.data.model.CardBinServiceRequest
import com.calvotro.sdk.gosdk.payment.data.model.SignedGlobalBinBucketsResponse
import com.calvotro.sdk.gosdk.payment.data.service.TransactionService
import com.calvotro.sdk.gosdk.payment.domain.model.BinServiceEncryptionKey
import com.calvotro.sdk.gosdk.payment.domain.model.CardBinRangeData
import com.calvotro.sdk.gosdk.payment.domain.model.ZipCodeProperty
import io.reactivex.Single
import javax.inject.Inject
import timber.log.Timber

internal class TransactionCloudStore @Inject constructor() : BaseCloudStore() {

    /**
     * Used only by captureSignature, which hands it to apiCall. As a lateinit field, reading it
     * before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dispatchers: CoroutineDispatchers

    @Inject
    lateinit var transactionService: TransactionService

    /**
     * This is the only method routed through apiCall with the dispatchers; every other method
     * calls the service directly. The strokes are converted by SignatureRequest.from before the
     * call.
     */
    suspend fun captureSignature(
        accessToken: String,
        merchantId: String,
        paymentId: String,
        signatureStrokes: List<Array<IntArray>>
    ) = apiCall(
        dispatchers,
        call = {
            transactionService.postSignature(
                accessToken,
                merchantId,
                paymentId,
                SignatureRequest.from(signatureStrokes)
            )
        }
    )

    /**
     * This is not a suspend function, so the call happens on the caller's thread in whatever form
     * the service returns.
     */
    fun setPaymentNote(
        accessToken: String,
        merchantId: String,
        paymentId: String,
        note: String
    ) = transactionService.setPaymentNote(
        accessToken, merchantId, paymentId, PaymentNoteRequest(note)
    )

    /**
     * orderId may be null and goes into VoidRequest as given. Unlike setPaymentNote, no merchantId
     * is passed.
     */
    fun voidTransaction(accessToken: String, orderId: String?, paymentId: String, voidReason: String) =
        transactionService.voidTransaction(accessToken, VoidRequest(orderId, paymentId, voidReason))

    /**
     * A null amount goes into ReversalRequest unchanged.
     */
    suspend fun reversePayment(
        accessToken: String,
        paymentId: String,
        amount: Long?
    ) = transactionService.reversePayment(accessToken, ReversalRequest(paymentId, amount))

    /**
     * amount and tipAmount are passed as separate fields and are not summed here.
     */
    suspend fun capturePreAuth(
        accessToken: String,
        merchantId: String,
        paymentId: String,
        amount: Long,
        tipAmount: Long
    ) = transactionService.capturePreAuth(
        accessToken = accessToken,
        merchantId = merchantId,
        paymentId = paymentId,
        capturePreAuthRequest = CapturePreAuthRequest(
            amount,
            tipAmount
        )
    )

    suspend fun tipAdjustAuth(
        accessToken: String,
        merchantId: String,
        paymentId: String,
        tipAmount: Long,
    ) {
        // paymentId is sent twice, once as a call argument and once inside TipAdjustRequest. The
        // service result is discarded, so the function returns Unit.
        transactionService.tipAdjustAuth(
            accessToken = accessToken,
            merchantId = merchantId,
            paymentId = paymentId,
            tipAdjustRequest = TipAdjustRequest(
                tip = tipAmount,
                paymentId = paymentId,
            ),
        )
    }

    /**
     * Either email or phone may be null when the receipt goes to one channel only.
     */
    suspend fun sendReceipt(
        accessToken: String,
        merchantId: String,
        orderId: String,
        email: String?,
        phone: String?
    ) {
        // Both values go into the request unchanged, nulls included. No check ensures that at
        // least one of them is set.
        transactionService.sendReceipt(
            accessToken, merchantId, orderId, SendReceiptRequest(email, phone)
        )
    }

    /**
     * Returns an RxJava Single that the caller must subscribe to. filterMap is forwarded without
     * checks.
     */
    fun getSignedGlobalBinBuckets(
        accessToken: String,
        filterMap: Map<String, String>
    ): Single<SignedGlobalBinBucketsResponse> {
        return transactionService.getSignedGlobalBinBuckets(accessToken, filterMap)
    }

    /**
     * A null elements field becomes an empty list, so callers cannot tell "no properties" apart
     * from a missing field.
     */
    suspend fun getZipCodeProperties(accessToken: String): List<ZipCodeProperty> =
        transactionService.getZipCodeProperties(accessToken).elements ?: listOf()

    suspend fun getBinServiceEncryptionKey(
        accessToken: String,
        merchantId: String
    ): BinServiceEncryptionKey =
        transactionService.getBinServiceEncryptionKey(accessToken, merchantId)

    suspend fun getBinServiceResult(
        accessToken: String,
        merchantId: String,
        encryptedCard: String
    ): CardBinRangeData {
        val request = CardBinServiceRequest(encryptedCard)
        // The service response is mapped through toCardBinRangeData before it is returned. The
        // encrypted card string is sent as received.
        return transactionService.getBinServiceResult(
            accessToken,
            merchantId,
            request
        ).toCardBinRangeData()
    }

    suspend fun closeCurrentBatch(
        accessToken: String,
        merchantId: String,
        devices: List<String>?
    ) {
        Timber.d("making API call")
        // A null device list is passed into BatchRequest unchanged, and the result is discarded.
        transactionService.closeCurrentBatch(
            accessToken, merchantId, BatchRequest(devices)
        )
    }
}
