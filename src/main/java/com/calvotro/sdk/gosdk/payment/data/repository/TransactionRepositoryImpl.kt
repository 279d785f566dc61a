/*
 * Sends payment operations for the SDK down one of three paths: straight to the cloud store, into
 * a local queue of requests to be replayed later, or to a local database of signed global BIN
 * buckets. Each queued entry is built by QueuedRequestUtil.createQueuedRequestInfo around a
 * QueuedRequest that holds a POST method, a relative url template with its path values, and a JSON
 * payload. When asked to check online, BIN bucket reads first pull changes made since the newest
 * stored time and save them, then read the database back. Suspend functions and RxJava types are
 * mixed, and rxCompletable turns suspending queue writes into Completables.
 */
package com.calvotro.sdk.gosdk.payment.data.repository

import android.net.Uri
import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.model.PaymentNoteRequest
import com.calvotro.sdk.gosdk.core.data.model.QueuedRequest
import com.calvotro.sdk.gosdk.core.data.model.SendReceiptRequest
import com.calvotro.sdk.gosdk.core.data.model.SignatureRequest
import com.calvotro.sdk.gosdk.core.data.model.VoidRequest
import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore
import com.calvotro.sdk.gosdk.core.data.utils.QueuedRequestUtil
import com.calvotro.sdk.gosdk.core.data.utils.toQueryMap
import com.calvotro.sdk.gosdk.core.domain.model.FilterParams
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestType
import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.model.ReversalResponse
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.TransactionCloudStore
import com.calvotro.sdk.gosdk.payment.data.repository.db.TransactionDbStore
import com.calvotro.sdk.gosdk.payment.domain.model.BinServiceEncryptionKey
import com.calvotro.sdk.gosdk.payment.domain.model.CardBinRangeData
import com.calvotro.sdk.gosdk.payment.domain.model.SignedGlobalBinBucket
import com.calvotro.sdk.gosdk.payment.domain.model.ZipCodeProperty
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.rx2.rxCompletable

/**
 * The cacheStorage argument is used only by the base class, and the three stores are shared by
 * every caller of this singleton.
 */
@Singleton
internal class TransactionRepositoryImpl @Inject constructor(
    cacheStorage: CacheStorage,
    private val cloudStore: TransactionCloudStore,
    private val dbStore: TransactionDbStore,
    private val queueDbStore: QueueDbStore
) :
    BaseRepositoryImpl(cacheStorage), TransactionRepository {

    override suspend fun captureSignature(
        accessToken: String, merchantId: String, paymentId: String,
        signatureStrokes: List<Array<IntArray>>
    ) {
        // Any exception from the cloud call reaches the caller and nothing is queued; callers that
        // want offline delivery use queueSignature instead.
        cloudStore.captureSignature(accessToken, merchantId, paymentId, signatureStrokes)
    }

    override suspend fun reversePayment(
        accessToken: String, paymentId: String,
        amount: Long?
    ): ReversalResponse {
        // A null amount is passed on unchanged, so the cloud store decides what a missing amount
        // means.
        return cloudStore.reversePayment(accessToken, paymentId, amount)
    }

    override suspend fun sendReceipt(
        accessToken: String, merchantId: String,
        orderId: String, email: String?, phone: String?
    ) {
        cloudStore.sendReceipt(accessToken, merchantId, orderId, email, phone)
    }

    override fun setPaymentNote(
        accessToken: String, merchantId: String, paymentId: String,
        note: String
    ): Completable {
        // The cloud Completable is returned as is, so a failure is not queued here;
        // queuePaymentNote is the separate queuing path.
        return cloudStore.setPaymentNote(accessToken, merchantId, paymentId, note)
    }

    override fun voidPayment(
        accessToken: String, merchantId: String, employeeId: String, orderId: String?,
        paymentId: String, voidReason: String
    ): Completable {
        // merchantId and employeeId are not sent to the cloud call and serve only the queued
        // fallback. Any error, not just a network one, leads to queuing, and the Completable then
        // completes normally once the save succeeds, so the caller cannot tell a sent void from a
        // queued one. If the save fails, that error is emitted.
        return cloudStore.voidTransaction(accessToken, orderId, paymentId, voidReason)
            .onErrorResumeNext {
                // The void could not be sent, so it is queued for a later retry
                rxCompletable {
                    // The void url has no path values, so identifiers travel only in the payload,
                    // and Gson's default settings leave a null orderId out of the JSON.
                    queueDbStore.saveQueuedRequest(
                        mutableListOf(
                            QueuedRequestUtil.createQueuedRequestInfo(
                                merchantId = merchantId,
                                employeeId = employeeId,
                                requestType = QueuedRequestType.VOID,
                                queuedRequest = QueuedRequest.from(
                                    httpMethod = QueuedRequest.HttpMethod.POST,
                                    urlInfo = QueuedRequest.UrlInfo(
                                        url = "companionsdk/cos/v1/payment/void"
                                    ),
                                    requestPayload = Gson().toJson(VoidRequest(orderId, paymentId, voidReason))
                                ),
                                orderId = orderId
                            )
                        )
                    )
                }
            }
    }

    /**
     * Every argument is stored as given in the queued record and its path values.
     */
    override suspend fun queuePaymentNote(
        merchantId: String,
        employeeId: String,
        orderId: String,
        paymentId: String,
        note: String
    ) {
        // The {merchantId} and {paymentId} placeholders must match the pathParams keys exactly for
        // the later replay to fill the url.
        queueDbStore.saveQueuedRequest(
            mutableListOf(
                QueuedRequestUtil.createQueuedRequestInfo(
                    merchantId = merchantId,
                    employeeId = employeeId,
                    requestType = QueuedRequestType.ADD_PAYMENT_NOTE,
                    queuedRequest = QueuedRequest.from(
                        httpMethod = QueuedRequest.HttpMethod.POST,
                        urlInfo = QueuedRequest.UrlInfo(
                            url = "companionsdk/v2/merchant/{merchantId}/payments/{paymentId}/note",
                            pathParams = mapOf(
                                "merchantId" to merchantId,
                                "paymentId" to paymentId
                            )
                        ),
                        requestPayload = Gson().toJson(
                            PaymentNoteRequest(note)
                        )
                    ),
                    orderId = orderId,
                    paymentId = paymentId
                )
            )
        )
    }

    override suspend fun queueSignature(
        merchantId: String,
        employeeId: String,
        orderId: String?,
        paymentId: String,
        signature: List<Array<IntArray>>
    ) {
        // Unlike the note queue, orderId may be null here, and SignatureRequest.from turns the
        // stroke arrays into the payload.
        queueDbStore.saveQueuedRequest(
            mutableListOf(
                QueuedRequestUtil.createQueuedRequestInfo(
                    merchantId = merchantId,
                    employeeId = employeeId,
                    requestType = QueuedRequestType.SEND_SIGNATURE,
                    queuedRequest = QueuedRequest.from(
                        httpMethod = QueuedRequest.HttpMethod.POST,
                        urlInfo = QueuedRequest.UrlInfo(
                            url = "companionsdk/v2/merchant/{merchantId}/payments/{paymentId}/signature",
                            pathParams = mapOf(
                                "merchantId" to merchantId,
                                "paymentId" to paymentId
                            )
                        ),
                        requestPayload = Gson().toJson(
                            SignatureRequest.from(signature)
                        )
                    ),
                    orderId = orderId,
                    paymentId = paymentId
                )
            )
        )
    }

    override suspend fun queueSendReceipt(
        merchantId: String,
        employeeId: String,
        orderId: String,
        email: String?,
        phone: String?
    ) {
        // The path is keyed by orderId rather than paymentId, so no paymentId is stored, and
        // either contact field may be null in the payload.
        queueDbStore.saveQueuedRequest(
            mutableListOf(
                QueuedRequestUtil.createQueuedRequestInfo(
                    merchantId = merchantId,
                    employeeId = employeeId,
                    requestType = QueuedRequestType.SEND_RECEIPT,
                    queuedRequest = QueuedRequest.from(
                        httpMethod = QueuedRequest.HttpMethod.POST,
                        urlInfo = QueuedRequest.UrlInfo(
                            "companionsdk/v2/merchant/{merchantId}/orders/{orderId}/send_receipt",
                            pathParams = mapOf(
                                "merchantId" to merchantId,
                                "orderId" to orderId
                            )
                        ),
                        requestPayload = Gson().toJson(
                            SendReceiptRequest(email, phone)
                        )
                    ),
                    orderId = orderId
                )
            )
        )
    }

    override suspend fun capturePayment(
        accessToken: String,
        merchantId: String,
        paymentId: String,
        amount: Long,
        tipAmount: Long
    ): Payment {
        // The Payment returned by the cloud store is passed straight back, and both amount and
        // tipAmount are sent unchanged.
        return cloudStore.capturePreAuth(
            accessToken,
            merchantId,
            paymentId,
            amount,
            tipAmount
        )
    }

    override suspend fun tipAdjustPayment(
        accessToken: String,
        merchantId: String,
        paymentId: String,
        tipAmount: Long
    ) {
        // The cloud store's result, if it has one, is not returned, so success is signalled only
        // by the absence of an exception.
        cloudStore.tipAdjustAuth(accessToken, merchantId, paymentId, tipAmount)
    }

    override fun queueTenderRequest(
        employeeId: String,
        merchantId: String,
        tenderType: String,
        tenderRequestJson: String,
        uri: String,
        order: Order
    ): Completable {
        // The work runs only when the Completable is subscribed. The uri is checked but not
        // stored, and a failed check ends in an IllegalArgumentException before anything is
        // queued.
        return rxCompletable {
            // The given uri must have a path; the request itself goes to the fixed pay endpoint
            requireNotNull(
                try {
                    // Parse exceptions are turned into null so they fail the same requireNotNull
                    // check. An opaque uri, such as one with a mailto: scheme, has a null path and
                    // fails too.
                    Uri.parse(uri)?.path
                } catch (e: Exception) {
                    null
                }
            )
            // The tenderType string is stored as the merchant tender label key, and the whole
            // Order is attached, while the payload is the caller's JSON without any changes.
            queueDbStore.saveQueuedRequest(
                listOf(
                    QueuedRequestUtil.createQueuedRequestInfo(
                        merchantId = merchantId,
                        employeeId = employeeId,
                        requestType = QueuedRequestType.PAYMENT,
                        queuedRequest = QueuedRequest.from(
                            httpMethod = QueuedRequest.HttpMethod.POST,
                            urlInfo = QueuedRequest.UrlInfo(
                                url = "companionsdk/cos/v1/pay"
                            ),
                            requestPayload = tenderRequestJson
                        ),
                        order = order,
                        merchantTenderLabelKey = tenderType
                    )
                )
            )
        }
    }

    override fun updatePayment(
        employeeId: String,
        merchantId: String,
        paymentJson: String,
        order: Order
    ): Completable {
        // No cloud call is attempted here, so every payment update goes only through the queue and
        // is sent when the queue is replayed.
        return rxCompletable {
            queueDbStore.saveQueuedRequest(
                listOf(
                    QueuedRequestUtil.createQueuedRequestInfo(
                        merchantId = merchantId,
                        employeeId = employeeId,
                        requestType = QueuedRequestType.UPDATE_PAYMENT,
                        queuedRequest = QueuedRequest.from(
                            httpMethod = QueuedRequest.HttpMethod.POST,
                            urlInfo = QueuedRequest.UrlInfo(
                                url = "companionsdk/v3/merchants/{merchantId}/payments",
                                pathParams = mapOf(
                                    "merchantId" to merchantId,
                                )
                            ),
                            requestPayload = paymentJson
                        ),
                        order = order
                    )
                )
            )
        }
    }

    override fun getSignedGlobalBinBuckets(
        accessToken: String,
        checkOnline: Boolean
    ): Single<List<SignedGlobalBinBucket>> {
        // With checkOnline false, the result is whatever the database holds, and no network call
        // is made.
        return if (checkOnline) {
            // The newest stored time limits the pull to changes. The pulled delta is saved first
            // and the full table is then read, so the caller gets the merged local set rather than
            // only the delta.
            dbStore.getLatestSignedGlobalBinBucketTime().flatMap { modifiedSince ->
                pullCompleteSignedGBBs(accessToken, modifiedSince)
            }.flatMap { response ->
                dbStore.saveSignedGlobalBinBuckets(response).andThen(
                    dbStore.getSignedGlobalBinBuckets()
                )
            }.onErrorResumeNext {
                // An error in the time lookup, the pull, the save or the read-back falls back to a
                // plain database read, and only an error from that read reaches the caller.
                dbStore.getSignedGlobalBinBuckets()
            }
        } else {
            dbStore.getSignedGlobalBinBuckets()
        }
    }

    override fun checkForDeletedSignedGlobalBinBuckets(accessToken: String): Completable {
        // Only entries with a deletedTime since the newest stored time are pulled, and those are
        // removed locally. onErrorComplete swallows every error, so the caller sees completion
        // even when nothing was checked.
        return dbStore.getLatestSignedGlobalBinBucketTime().flatMap { modifiedSince ->
            pullCompleteSignedGBBs(accessToken, modifiedSince, getDeletedEntries = true)
        }.flatMapCompletable { deletedEntries ->
            dbStore.deleteSignedGlobalBinBuckets(deletedEntries)
        }.onErrorComplete()
    }

    // Requests pages of 1000 until a page comes back short, then merges all pages
    private fun pullCompleteSignedGBBs(
        accessToken: String,
        modifiedSince: Long?,
        getDeletedEntries: Boolean = false
    ): Single<List<SignedGlobalBinBucket>> {
        // A fresh list is created for each subscription, so resubscribing does not add pages from
        // an earlier run.
        return Single.fromCallable { mutableListOf<SignedGlobalBinBucket>() }
            .flatMap { goal ->
                var resultSize = 0
                // These counters are captured once per subscription and updated by every page, and
                // the repeat condition reads them.
                var offsetCnt = 0
                // defer rebuilds the request on every repeat, so each call reads the offset the
                // previous page moved forward. For pages of 1000, 1000 and 250, the offsets are 0,
                // 1000 and 2000, and the total is 2250.
                Single.defer {
                    cloudStore.getSignedGlobalBinBuckets(
                        accessToken = accessToken,
                        filterMap = FilterParams(
                            modifiedSince = modifiedSince,
                            filter = if (getDeletedEntries) "deletedTime IS NOT NULL" else null,
                            limit = 1000,
                            offset = offsetCnt
                        ).toQueryMap()
                    ).map { res ->
                        resultSize = res.elements.size
                        // The offset advances by the size actually returned, not by the limit, so
                        // a short page still moves it correctly.
                        offsetCnt += resultSize
                        res
                    }
                }.repeatUntil {
                    // The check runs after each page. When the last page holds exactly 1000
                    // entries, one more request that returns fewer ends the loop.
                    resultSize < 1000
                }.toList()
                    .map { pagedList ->
                        pagedList.forEach { res ->
                            goal.addAll(res.elements)
                        }
                        // toList collects the page responses in request order, and their elements
                        // are appended in that order to the one list that is returned.
                        goal
                    }
            }
    }

    override suspend fun getZipCodeProperties(accessToken: String): List<ZipCodeProperty> {
        // The list is returned straight from the cloud store, and nothing is cached or saved
        // locally.
        return cloudStore.getZipCodeProperties(
            accessToken
        )
    }

    override suspend fun closeCurrentBatch(
        accessToken: String,
        merchantId: String,
        devices: List<String>?
    ) {
        // A null device list is passed through unchanged, and no queue fallback exists if the call
        // fails.
        cloudStore.closeCurrentBatch(
            accessToken,
            merchantId,
            devices
        )
    }

    override suspend fun getBinServiceEncryptionKey(
        accessToken: String,
        merchantId: String
    ): BinServiceEncryptionKey {
        // The key comes straight from the cloud store for the given merchant, and this class does
        // not store it.
        return this.cloudStore.getBinServiceEncryptionKey(accessToken, merchantId)
    }

    override suspend fun getBinServiceResponse(
        accessToken: String,
        merchantId: String,
        encryptedCard: String
    ): CardBinRangeData {
        // The encrypted card string is sent as given, and the cloud store's getBinServiceResult
        // supplies the range data.
        return this.cloudStore.getBinServiceResult(accessToken, merchantId, encryptedCard)
    }

    /**
     * The annotation lets Java callers catch InterruptedException, which Kotlin does not declare
     * otherwise.
     */
    @Throws(InterruptedException::class)
    override fun getBinBucket(binValue: Int): Result<SignedGlobalBinBucket?> {
        // This read is synchronous and uses only the database, and the Result from the store is
        // returned without any changes.
        return dbStore.getBinBucket(binValue)
    }
}
