/*
 * Builds and submits a credit sale from a ManualEntry, first enriching the entry with billing
 * info, default entry data and a merchant charge, then converting it into an AuthRequest. The
 * returned Single runs the sale and then PaidCompletionMapper with the reference id as its token,
 * so both PAID and unpaid results get their follow-up.
 */
package com.calvotro.payment.factories

import com.calvotro.payment.model.AdditionalCharge2
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.CardBillingInfo
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.ReceiptFields
import com.calvotro.payment.model.RiskAttributes2
import com.calvotro.payment.model.ServiceChargeAmount2
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.converter2.PaymentMapper
import com.calvotro.sdk.UniqueIdGenerator
import com.calvotro.sdk.v3.payments.MerchantInfo
import com.calvotro.sdk.v3.payments.ag
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

internal class SaleRequestMapper(
    private val payment: CardBillingInfo,
    private val merchant: MerchantInfo,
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
        // The entry is mutated in place; since the same object is later cast to CardData for the
        // request, these fields go with it.
        by1.extraData = payment
        by1.entryData = PaymentMapper.buildDefaultRequest(payment.isCardNotPresent)
        val list = ArrayList<AdditionalCharge2>()
        // The entries list holds at most one charge, the merchant's, when PaymentConverter2
        // derives one; otherwise it stays empty.
        val c1 = PaymentConverter2.toAdditionalCharge(merchant)
        if (c1 != null) {
            list.add(c1)
        }
        by1.entries = list
        // Supplied receipt fields are reused and have their receiptNumber overwritten; without
        // them, a new ReceiptFields is created.
        val c_3 = attributes ?: ReceiptFields()
        // The receipt number always reflects card presence, e.g. "card_present" when
        // isCardNotPresent is false.
        c_3.receiptNumber = if (payment.isCardNotPresent) "card_not_present" else "card_present"
        // A fresh request id per apply is published in the shared reference before the request is
        // built.
        requestIdRef.set(UniqueIdGenerator.generate())
        val s = requestIdRef.get()
        val cs1 = by1 as CardData
        val i1 = AuthRequest(referenceId, s, amount, cs1)
        i1.isContactless = manual
        i1.tip = tip
        i1.surcharge = nonce
        i1.taxRates = PaymentConverter2.toTaxRates(lineItems)
        i1.merchantReference = orderId
        i1.invoiceNumber = note
        i1.accountType = c_3
        i1.processingMode = extras
        i1.verification = sourceInfo
        // Because referenceId is passed as the token, the completion step uses it for the receipt
        // or unpaid handling.
        return owner.startCreditSale(i1).flatMap(PaidCompletionMapper(owner, referenceId))
    }
}
