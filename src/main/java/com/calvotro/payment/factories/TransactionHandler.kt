/*
 * Declares the reader-side steps a payment handler must provide: payment and request processing as
 * streams of TypedResult events, signature bytes as a stream, and Completable steps for setup,
 * card removal, disconnect and teardown.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ProcessorPair
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import io.reactivex.Completable
import io.reactivex.Observable

/** The card-reader side of a payment, as the transaction binder drives it. */
interface TransactionHandler {

    fun startTransaction(): Completable

    /**
     * Only tipAmount, externalId, externalPaymentId, transportData and laterAmount may be null;
     * the amount and every flag must be supplied.
     */
    fun processPayment(
            amount: Long,
            tipAmount: Long?,
            transactionType: TransactionType,
            supportedEntryModes: List<EntryMode2>,
            disableRestartTransactionOnFailure: Boolean,
            disableCashBack: Boolean,
            forceDuplicateCheck: Boolean,
            externalId: String?,
            externalPaymentId: com.calvotro.sdk.v3.payments.e?,
            transportData: String?,
            laterAmount: Long?,
            isOlpcTxn: Boolean
    ): Observable<TypedResult>

    fun getSignatureData(): Observable<ByteArray>

    fun removeCard(): Completable

    fun disconnect(): Completable

    fun finishTransaction(): Completable

    fun resetState(): Completable

    /**
     * Returns nothing, so an implementer must react to the error itself.
     */
    fun handleError(throwable: Throwable)

    fun processRequest(request: ProcessorPair): Observable<TypedResult>
}
