/*
 * Checks the keyed and card-not-present sale paths. SaleRequestMapper builds the AuthRequest for a
 * manual card, ReferenceCompletion loads receipts only for paid sales, and
 * TransactionServiceBinder runs a keyed tip charge through to the client listener. orchestrator
 * builds a PaymentOrchestrator whose repository captures each AuthRequest into sent, answers with
 * the chosen status and records every receipt lookup in receipts. Because sent and receipts are
 * fields, every orchestrator built within one test writes to the same two.
 */
package com.calvotro.payment.factories

import android.app.Application
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.charge.flow.TransactionServiceBinder
import com.calvotro.payment.converter2.PaymentInitializer
import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.fake
import com.calvotro.payment.flow.*
import com.calvotro.payment.kernelConfig
import com.calvotro.payment.model.*
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.ReceiptService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.model2.TransactionRepository2
import com.calvotro.payment.testMerchant
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.listener.CreditCardPaymentListener
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.GiftCardPaymentResult
import com.calvotro.sdk.v3.payment.client.model.PaymentResult
import com.calvotro.sdk.v3.payment.client.model.SaleRequest
import com.calvotro.sdk.v3.payment.client.model.TipRequest
import com.calvotro.sdk.v3.payments.AdditionalChargeType
import com.calvotro.sdk.v3.payments.MerchantInfo
import com.calvotro.sdk.v3.payments.ag
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaleRequestMapperTest {

    private val gateway = fake<PaymentGateway>("fetchSettings" to { kernelConfig() })
    private val regional = fake<TokenService>("fetchTokenDetails" to {
        fake<RegionalProcessor>("getRegionalRules" to { fake<RegionalPaymentRules>() })
    })
    /**
     * The merchant's TA key id "ta-9" is expected to reach decryptCardData as its fourth argument
     * and to end up as the card's track2Offset.
     */
    private val merchant = testMerchant(Merchant2.TAKey("ta-9", "", "", "", null, null))
    private val service = fake<PaymentService>("clearSession" to { Employee2("emp-7") }, "loadCurrentPayment" to { merchant },
        "authorize" to { OfflineSettings(PaymentMode.NONE) })
    private var sent: AuthRequest? = null
    private val receipts = mutableListOf<Any?>()

    // The cloud answers every sale with the given status; receipts are fetched for the ids collected.
    private fun orchestrator(status: PaymentStatus): PaymentOrchestrator {
        val repo = fake<TransactionRepository2>("fetchBalance" to { ActionType.COS }, "clearCache" to { null },
            "observePayment" to { a ->
                sent = (a[0] as AuthRequestParam).authRequest
                flowOf(AuthResponseEvent(EventType.APPROVED, AuthResponse("pay-1", 2500, status, null, null, null, Payment(), null, null)))
            },
            "observeRefunds" to { a -> receipts += a[0]; emptyFlow<StatusHolder>() },
            "decryptCardData" to { a -> EncryptedPanDetail("enc-" + a[0], a[3] as String) }, "fetchTip" to { VoidResponse(null, "pay-1", "", true) })
        return PaymentOrchestrator(TaKeyUploader(service, repo), TransactionWorkflow(repo, gateway, regional, service),
            TransactionFlow(repo, gateway, service, regional), RefundProcessor(repo, gateway, service),
            TransactionProcessor(repo, gateway, regional, service), TransactionStarter(repo, gateway), PaymentCallbackDispatcher(),
            PaymentProcessor3(repo, service, gateway, regional), PaymentResolver(repo, gateway, regional, service),
            EventDispatcher(fake<com.calvotro.payment.core.PaymentService>(), fake<PaymentDevice2>(), repo), FetchPaymentUseCase(repo, service), TransactionExecutor(repo, service),
            SettingsLoader(repo), TransactionProcessor2(fake<ReceiptService>(), gateway, repo, regional, service),
            SubmitRequestUseCase(service, repo), PaymentRepository(repo, regional, gateway, service), PaymentProcessor4(repo, service),
            TransactionLoader(service, gateway, repo), DeviceConnectionStarter(fake()), ReceiptLoader(repo, service, gateway, regional))
    }

    @Test
    fun aCardNotPresentSaleCarriesTheSurchargeRateAndTaxRatesToTheCloudThenItsReceipt() {
        // MerchantInfo is given "sur-1", CREDIT_SURCHARGE, 350 and true; the later checks show 350
        // arriving as the charge's appliedAmount.
        val surcharge = MerchantInfo().apply { a("sur-1"); a(AdditionalChargeType.CREDIT_SURCHARGE); b(350L); b(true) }
        val vat = ag().apply { a("tax-1"); b("VAT"); b(2000000L); a(2300L) }
        // SaleRequestMapper writes the payment id it uses into this holder, and the request's
        // paymentId must equal it.
        val requestId = AtomicReference<String>()
        val card = ManualEntry(null, OtherInfo(), CardType.VISA)
        val billing = CardBillingInfo(true, "1 Main St", "94105")
        // Used as a flatMap function, the mapper takes the card and returns the cloud's response
        // after sending the request.
        val response = Single.just(card).flatMap(SaleRequestMapper(billing, surcharge, null, requestId, orchestrator(PaymentStatus.PAID),
            "order-1", 2500, false, 200, 0, listOf(vat), "ref-9", "note", null, null)).blockingGet()
        assertEquals(PaymentStatus.PAID, response.status)
        val request = sent!!
        // Amount 2500 and tip 200 go out unchanged, with the id from requestId as paymentId.
        assertEquals(listOf("order-1", requestId.get(), 2500L, 200L), listOf(request.orderId, request.paymentId, request.amount, request.tip))
        val tax = request.taxRates!!.single()
        // The tax keeps its id, rate 2000000 and taxable amount 2300, with isVat false.
        assertEquals(listOf("tax-1", 2000000L, 2300L, false), listOf(tax.id, tax.rate, tax.taxableAmount, tax.isVat))
        // The account type's receiptNumber holds the presence marker: "card_not_present" here and
        // "card_present" in the second sale.
        assertEquals("card_not_present", request.accountType!!.receiptNumber)
        // The mapper writes into the card it receives: the same billing instance becomes its
        // extraData and its presence code is set to "00".
        assertSame(billing, card.extraData)
        assertEquals("00", card.entryData!!.cardPresence)
        val charge = card.entries.single()
        // The surcharge becomes one entry with no fixed amount and 350 as appliedAmount.
        assertEquals(listOf("sur-1", AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE, null, 350L),
            listOf(charge.chargeId, charge.type, charge.amount, charge.appliedAmount))
        // The paid sale triggers one receipt lookup, under the order id.
        assertEquals(listOf<Any?>("order-1"), receipts)

        // The same card object is reused, so the second sale shows whether entries from the first
        // survive.
        surcharge.b(false)
        Single.just(card).flatMap(SaleRequestMapper(CardBillingInfo(false, null, null), surcharge, null, requestId,
            orchestrator(PaymentStatus.PAID), "order-2", 900, false, null, 0, emptyList(), "", "", null, null)).blockingGet()
        // With the billing flag and the surcharge boolean both false, the card's entries end up
        // empty instead of keeping the first sale's charge.
        assertTrue(card.entries.isEmpty())
        assertEquals("card_present", sent!!.accountType!!.receiptNumber)
    }

    @Test
    fun onlyAPaidSaleHasItsGiftCardReceiptLoadedUnderTheSaleToken() {
        val sale = SaleRequest().apply { token = "order-7" }
        val unpaid = AuthResponse("pay-2", 900, PaymentStatus.NA, null, null, null, Payment(), null, null)
        val paid = AuthResponse("pay-3", 900, PaymentStatus.PAID, null, null, null, Payment(), null, null)
        val owner = orchestrator(PaymentStatus.PAID)
        // ReferenceCompletion passes the same response object through, and with status NA no
        // receipt lookup happens.
        assertSame(unpaid, Single.just(unpaid).flatMap(ReferenceCompletion(owner, sale)).blockingGet())
        assertTrue(receipts.isEmpty())
        assertSame(paid, Single.just(paid).flatMap(ReferenceCompletion(owner, sale)).blockingGet())
        // A paid sale looks up receipts under the sale's token, and a SaleRequest with no token
        // set is recorded as an empty id.
        Single.just(paid).flatMap(ReferenceCompletion(owner, SaleRequest())).blockingGet()
        assertEquals(listOf<Any?>("order-7", ""), receipts)
    }

    // the reader side of the binder is never reached by a keyed charge: its steps refuse every call
    private fun unused(type: Class<*>): Any = if (type.isInterface)
        /**
         * For an interface, a dynamic proxy throws UnsupportedOperationException named after the
         * method on any call; for a class, the first declared constructor is opened and called
         * with arguments built the same way, recursively.
         */
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> throw UnsupportedOperationException(m.name) }
    else type.declaredConstructors.first().let { c -> c.isAccessible = true; c.newInstance(*c.parameterTypes.map { unused(it) }.toTypedArray()) }

    private fun keyedCharge(status: PaymentStatus): Any? {
        val owner = orchestrator(status)
        // single() throws unless TransactionServiceBinder has exactly one public constructor.
        val c = TransactionServiceBinder::class.java.constructors.single()
        // Each parameter is filled by its type: the orchestrator, its paymentClient as the
        // dispatcher, a PaymentInitializer over the Robolectric application, and objects from
        // unused for the rest.
        val binder = c.newInstance(*c.parameterTypes.map {
            when (it) {
                PaymentOrchestrator::class.java -> owner
                PaymentCallbackDispatcher::class.java -> owner.paymentClient
                PaymentInitializer::class.java -> PaymentInitializer(RuntimeEnvironment.getApplication())
                else -> unused(it)
            }
        }.toTypedArray()) as TransactionServiceBinder
        // A blocking queue lets the test wait for whichever listener callback fires, from any
        // thread.
        val results = LinkedBlockingQueue<Any>()
        binder.startTip(CaptureRequest2().apply { requestId = "order-3"; amount = 4000; tipAmount = 600 },
            TipRequest().apply { cardNumber = "4111111111111111"; billingZip = "94105" },
            object : CreditCardPaymentListener.Stub() {
                // Challenges are ignored; only completion and error results are queued.
                override fun onAuthChallenge(type: ChallengeType, handler: IAuthChallengeHandler) {}
                override fun onPaymentComplete(result: PaymentResult) { results += result }
                override fun onError(error: GiftCardPaymentResult) { results += error }
            })
        // Returns the first queued result within 10 seconds, or null if none arrives.
        return results.poll(10, TimeUnit.SECONDS)
    }

    @Test
    fun aKeyedCardGoesOutEncryptedWithAmountTipAndZipAndOnlyItsApprovalCompletes() {
        // A PAID answer completes with a PaymentResult carrying the charge's request id.
        assertEquals("order-3", (keyedCharge(PaymentStatus.PAID) as PaymentResult).orderId)
        val request = sent!!
        assertEquals(listOf("order-3", 4000L, 600L), listOf(request.orderId, request.amount, request.tip))
        val card = request.paymentMethodInfo as ManualEntry
        // The card goes out as a ManualEntry: the PAN only in the form decryptCardData returned,
        // with the merchant's TA key id and the zip from the TipRequest.
        assertEquals(listOf("enc-4111111111111111", "ta-9", "94105"), listOf(card.cardHolderInfo!!.prefix, card.other.track2Offset, card.extraData!!.zipCode))
        // An NA answer comes back through onError with CardErrorCode.DECLINED.
        assertEquals(CardErrorCode.DECLINED, (keyedCharge(PaymentStatus.NA) as GiftCardPaymentResult).errorCode)
    }
}
