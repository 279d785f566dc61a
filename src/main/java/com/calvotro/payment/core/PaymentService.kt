/*
 * Declares service-level payment operations against a device handle in RxJava terms: Completable
 * for actions that only finish or fail, such as starting a transaction, linking an account,
 * submitting a batch or disconnecting, and Observable for streams of payment, bin-data and card
 * PAN events. Every parameter is nullable, so implementations decide how absent inputs are
 * treated.
 */
package com.calvotro.payment.core

import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.BinBucket
import com.calvotro.payment.model.CardBillingInfo
import com.calvotro.payment.model.CardPanEvent
import com.calvotro.payment.model.GlobalBinDataEvent
import com.calvotro.payment.model.GlobalBinProcessingInfo
import com.calvotro.payment.model.KeyConfig
import com.calvotro.payment.model.PaymentEvent
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.SecEntryTypeInfo
import com.calvotro.payment.model.TransactionType

import io.reactivex.Completable
import io.reactivex.Observable

interface PaymentService {

    fun startTransaction(deviceHandle: DeviceHandle?, requestDetails: PaymentOptions?, displayMessages: Map<String?, String?>?): Completable

    fun streamUpdates(deviceHandle: DeviceHandle?, keyConfig: KeyConfig?, billing: CardBillingInfo?, priority: String?, secEntryType: TransactionType?): Observable<PaymentEvent>

    fun streamTransactions(deviceHandle: DeviceHandle?, requestDetails: PaymentOptions?, secEntryType: SecEntryTypeInfo?): Observable<PaymentEvent>

    /**
     * Like linkAccount, this may return null rather than a Completable, so callers must check
     * before subscribing; the other Completable actions here are non-null.
     */
    fun cancelPayment(resultEvent: ResultEvent?): Completable?

    fun queryHistory(deviceHandle: DeviceHandle?, sessionIds: MutableList<BinBucket?>?, timeoutMs: Map<String?, String?>?): Observable<GlobalBinDataEvent>

    fun linkAccount(deviceHandle: DeviceHandle?, sessionId: String?, vendorId: String?, encryptedData: String?): Completable?

    fun fetchRegionalRules(deviceHandle: DeviceHandle?, bankIds: RegionalPaymentRules?, amountRange: Map<String?, String?>?): Observable<CardPanEvent>

    fun submitBatch(cachedCardData: GlobalBinProcessingInfo?): Completable

    fun disconnectDevice(deviceHandle: DeviceHandle?): Completable
}
