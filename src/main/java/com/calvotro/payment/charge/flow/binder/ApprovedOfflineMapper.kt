/*
 * Builds a credit-sale authorization request for a card that was approved offline and sends it to
 * the gateway. It runs as a flatMap step: the pair holds an optional tip and a map that decides
 * the Amadis kernel setting used for the sale attributes. Before building the request, it writes
 * the card summary to the shared result reference and, when present, the tip to the shared amount.
 * The returned stream updates offline state when it is subscribed and then passes the gateway
 * response to the response handler.
 */
package com.calvotro.payment.charge.flow.binder

import com.calvotro.payment.charge.flow.TransactionServiceBinder
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.converter2.PaymentMapper
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CardSummary
import com.calvotro.sdk.v3.payment.client.model.ChargeType
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import io.reactivex.ObservableSource

internal class ApprovedOfflineMapper(
    private val resultRef: java.util.concurrent.atomic.AtomicReference<CardSummary>,
    private val paymentSource: CardData,
    private val processor: TransactionServiceBinder,
    private val chargeRequest: CaptureRequest2,
    private val sessionIdRef: java.util.concurrent.atomic.AtomicReference<String>,
    private val amountRef: java.util.concurrent.atomic.AtomicLong,
    private val appTag: String?
) : (Pair<Long?, Map<*, *>>) -> ObservableSource<*> {
    override fun invoke(pair: Pair<Long?, Map<*, *>>): ObservableSource<*> {
        resultRef.set(PaymentMapper.toCardDetails(paymentSource))
        // A null tip leaves the shared amount as it was, so a value set by an earlier stage is
        // kept.
        pair.first?.let { amountRef.set(it) }
        val gw = processor.gateway
        val orderId = chargeRequest.requestId
        // The session id is read here, so an earlier stage must have set it or the request carries
        // null.
        val sessionId = sessionIdRef.get()
        val amount = chargeRequest.amount
        val data = paymentSource
        val req = AuthRequest(orderId, sessionId, amount, data)
        val source = chargeRequest
        val amadis = PaymentMapper.isAmadisKernelEnabled(pair.second)
        req.tip = pair.first
        req.surcharge = source.f()
        req.taxRates = PaymentConverter2.toTaxRates(source.g())
        req.preAuth = source.i() == ChargeType.AUTH
        req.contactless = source.l()
        req.invoiceNumber = source.k()
        req.saleAttributes = PaymentMapper.toSaleAttributes(source, data, amadis)
        req.verification = source.u()?.let { PaymentConverter2.toCashAdvanceIdentification(it) }
        req.cardPresent = source.i() == ChargeType.CASH_ADVANCE
        req.metadata = PaymentMapper.toOrderAttributes(source.r())
        req.amount = source.v()
        req.setPreAuthFlag(source.y())
        val auth = gw.startCreditSale(req)
        // The offline state update runs only when the sale is subscribed to, not when this method
        // returns.
        return auth.doOnSubscribe(OfflineStateUpdater(processor, resultRef))
            .flatMapObservable(OfflineAuthResponseHandler(processor, source, appTag))
    }
}
