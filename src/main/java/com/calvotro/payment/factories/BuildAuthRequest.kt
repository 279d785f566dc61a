/*
 * Turns a ManualEntry card read into an AuthRequest and starts a credit sale on the orchestrator,
 * returning the sale's AuthResponse Single. The constructor captures all sale parameters once, and
 * each apply builds a new request with a fresh request id.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.ReceiptFields
import com.calvotro.payment.model.RiskAttributes2
import com.calvotro.payment.model.ServiceChargeAmount2
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.sdk.UniqueIdGenerator
import com.calvotro.sdk.v3.payments.ag
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

internal class BuildAuthRequest(
    private val attributes: ReceiptFields?,
    private val requestIdRef: AtomicReference<String>,
    private val owner: PaymentOrchestrator,
    private val referenceId: String,
    private val amount: Long,
    private val manual: Boolean,
    private val tip: Long?,
    private val nonce: Long,
    private val lineItems: List<ag>,
    private val orderId: String,
    private val note: String,
    private val extras: RiskAttributes2?,
    private val sourceInfo: ServiceChargeAmount2?
) :
    Function<ManualEntry, SingleSource<AuthResponse>> {

    override fun apply(by1: ManualEntry): SingleSource<AuthResponse> {
        // With no receipt fields supplied, a new ReceiptFields marked card_not_present is used;
        // supplied fields are passed on unchanged.
        val attrs = attributes ?: ReceiptFields().apply { receiptNumber = "card_not_present" }
        // A new id is generated on every apply and stored in the shared reference, where any
        // holder of the same AtomicReference sees the latest attempt; the local copy is read back
        // from it.
        requestIdRef.set(UniqueIdGenerator.generate())
        val requestId = requestIdRef.get()
        // The ManualEntry must be a CardData; any other subtype makes this cast throw
        // ClassCastException.
        val cs1 = by1 as CardData
        val i1 = AuthRequest(referenceId, requestId, amount, cs1)
        i1.isContactless = manual
        i1.tip = tip
        i1.surcharge = nonce
        i1.taxRates = PaymentConverter2.toTaxRates(lineItems)
        i1.merchantReference = orderId
        i1.invoiceNumber = note
        i1.accountType = attrs
        i1.processingMode = extras
        i1.verification = sourceInfo
        return owner.startCreditSale(i1)
    }
}
