/*
 * Declares the card-reading and payment operations a PED service offers, each returned as an
 * RxJava stream or Completable. Card reading and payment return Observable<TypedResult>, and the
 * connection and session calls return Completable. The nested Impl is built by injection from an
 * application Context and only loads certificate values into an RkiCert.
 */
package com.calvotro.payment.factories

import android.content.Context
import com.calvotro.merchant.MerchantSettings2
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ProcessorPair
import com.calvotro.payment.model.RkiCert
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import com.calvotro.sdk.v3.payments.e
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject

interface PedPaymentService {
    /**
     * Amounts are Long values. forceOffline has no default, so every caller must pass it even when
     * relying on the other defaults.
     */
    fun beginReadCard(
        amount: Long,
        cashbackAmount: Long?,
        transactionType: TransactionType,
        entryModes: List<EntryMode2>,
        allowManualEntry: Boolean = false,
        allowSwipe: Boolean = false,
        allowChip: Boolean = false,
        externalId: String? = null,
        options: e? = null,
        note: String? = null,
        tipAmount: Long? = null,
        forceOffline: Boolean
    ): Observable<TypedResult>

    fun beginPayment(pair: ProcessorPair): Observable<TypedResult>
    fun handleError(error: Throwable)
    fun connect(): Completable
    fun disconnect(): Completable
    fun reset(): Completable
    fun cancel(): Completable
    fun clearSession() : Completable
    fun readCardData() : Observable<ByteArray>

    class Impl @Inject constructor(
        private val appContext: Context
    ) {

        // Reads the PED certificate chain from the merchant settings provider
        fun loadPedCertificates(): RkiCert {
            // Each value is read through the app context's content resolver under a fixed key. The
            // result goes on unchanged, with no check here for missing values.
            val pedCert = MerchantSettings2.MerchantTable.readValue(appContext.contentResolver, "ped_certificate")
            val pedProvCert = MerchantSettings2.MerchantTable.readValue(appContext.contentResolver, "ped_provisioning_ca")
            val pedIntermediateCert = MerchantSettings2.MerchantTable.readValue(appContext.contentResolver, "ped_intermediate_ca")

            // The arguments are positional, so they must stay in this order to match RkiCert's
            // constructor.
            return RkiCert(pedCert, pedProvCert, pedIntermediateCert)
        }
    }
}
