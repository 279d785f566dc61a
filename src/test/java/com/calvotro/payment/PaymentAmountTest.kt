/*
 * Drives the payment engine end to end on Robolectric, with fakes in place of its collaborators.
 * The tests cover the merchant repository's offline verdict for a sale amount, the processor's
 * offline-threshold challenge, a refused contactless gift card, a void the gateway turns down, and
 * a tokenize call against a local HTTP server that answers with an error. Challenges are answered
 * by collecting the flow and, on each AuthChallengeEvent, launching saveRecord with the chosen
 * outcome in the same runBlocking scope. That scope waits for the launch as well as for the
 * collection.
 */
package com.calvotro.payment

import android.app.Application
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.cache.MerchantDataCache
import com.calvotro.payment.data.amount.MerchantRepository2
import com.calvotro.payment.data.amount.PaymentProcessor
import com.calvotro.payment.data.cloud.BalanceInquiryRepository
import com.calvotro.payment.data.cloud.MerchantRemoteSource
import com.calvotro.payment.data.cloud.PaymentRepository
import com.calvotro.payment.data.mapper.CardDataHolder
import com.calvotro.payment.data.network.api.PaymentApi
import com.calvotro.payment.data.network.api.TokenizeCardApi
import com.calvotro.payment.data.service.EndpointResolver
import com.calvotro.payment.data.service.PaymentConfigRepository
import com.calvotro.payment.data.service.PaymentGateway
import com.calvotro.payment.data.storage.FileStorage
import com.calvotro.payment.data.tokenization.cache.MerchantCache
import com.calvotro.payment.error.CancelledOrErrorException
import com.calvotro.payment.error.CancelledOrErrorException.FailureKind
import com.calvotro.payment.error.GatewayException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.ActionType
import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.AuthResponseEvent
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.OfflineSettings
import com.calvotro.payment.model.OtherInfo
import com.calvotro.payment.model.PaymentMode
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.payment.model.VoidResponse
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.order.c
import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.net.ServerSocket
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentAmountTest {

    /**
     * The default merchant from testMerchant, with USD and no TA key.
     */
    private val merchant = testMerchant()

    @Test
    fun aSaleFromThePromptThresholdUpIsMarkedForTheMerchantsOfflinePrompt() {
        // The remote source is a bare fake, so any call into it throws. getOfflineSettings is the
        // only config call answered, and it answers null.
        val repository = MerchantRepository2(MerchantRemoteSource(fake()), MerchantDataCache(FileStorage { File(".") }, ObjectMapper()),
            MerchantCache(), fake<PaymentConfigRepository>("getOfflineSettings" to { null }), Provider { "emp-7" }, Provider { "M1" })
        // Offline payments are on and the SF mode flag is set, which the test expects to give
        // STORE_N_FORWARD. The prompt threshold is 5000 and the limit is 20000.
        val params = mapOf("OFFLINE_PAYMENTS_AVAILABLE" to "1", "OFFLINE_PAYMENTS_SF_MODE_ALLOWED" to "1",
            "OFFLINE_PAYMENTS_DEFAULT_PROMPT_THRESHOLD" to "5000", "OFFLINE_PAYMENTS_DEFAULT_LIMIT" to "20000")
        // An amount equal to the threshold already counts as over it: 5000 is flagged and 4999 is
        // not, so the comparison is inclusive.
        val atThreshold = runBlocking { repository.authorize(params, merchant, null, 5000) }
        assertEquals(PaymentMode.STORE_N_FORWARD, atThreshold.supportedOfflineMode)
        assertTrue(atThreshold.offlinePaymentsOverPromptThreshold)
        // The limit comes straight from OFFLINE_PAYMENTS_DEFAULT_LIMIT.
        assertEquals(20000, atThreshold.paymentAmtLimit)
        assertFalse(runBlocking { repository.authorize(params, merchant, null, 4999) }.offlinePaymentsOverPromptThreshold)
        // Removing the SF mode flag while offline payments stay available turns the mode into
        // ON_DEMAND.
        val onDemand = runBlocking { repository.authorize(params - "OFFLINE_PAYMENTS_SF_MODE_ALLOWED", merchant, null, 4999) }
        assertEquals(PaymentMode.ON_DEMAND, onDemand.supportedOfflineMode)
    }

    // Answers the calls it is given, false or null to any other.
    private inline fun <reified T> lenient(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answers.toMap()[m.name]?.invoke(args ?: arrayOf()) ?: when (m.returnType) {
                // A Proxy handler that returns null for a primitive return type makes the call
                // throw NullPointerException on unboxing, so boolean and int calls get false and 0
                // instead. An answer that itself returns null also falls through to these
                // defaults.
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                else -> null
            }
        } as T

    private val employee = Employee2("emp-7")

    // The cloud sits on a loopback port, by default one that nothing listens on.
    private fun processor(gateway: PaymentGateway, port: Int = ServerSocket(0).use { it.localPort }): PaymentProcessor {
        // The Retrofit base URL and all three endpoint answers share one loopback port, so a test
        // that passes its own server's port gets every request there.
        val context = RuntimeEnvironment.getApplication()
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:$port/").addConverterFactory(JacksonConverterFactory.create()).build()
        val endpoints = fake<EndpointResolver>("resolveAuthURL" to { "http://127.0.0.1:$port/cos/v1/pay" },
            "resolveVoidURL" to { "http://127.0.0.1:$port/cos/v1/payment/void" }, "resolveTokenURL" to { "http://127.0.0.1:$port/token" })
        // The unnamed fake() arguments throw UnsupportedOperationException on any call, so none of
        // the paths tested here may reach them.
        return PaymentProcessor(context, PaymentRepository(context, retrofit.create(PaymentApi::class.java),
            retrofit.create(TokenizeCardApi::class.java), gateway, fake(), CardDataHolder()), gateway,
            endpoints, BalanceInquiryRepository(fake(), CardDataHolder()), fake())
    }

    @Test
    fun aSaleOverTheOfflineThresholdGoesOfflineOnlyWhenTheMerchantAgrees() {
        // The canned offline approval; the test later checks that this very object comes out of
        // the flow.
        val offline = AuthResponseEvent(EventType.APPROVED, AuthResponse("pay-1", 2500, PaymentStatus.PAID, null, null, null, Payment(), null, null))
        // Only these three gateway calls have answers; every other gateway call returns false, 0
        // or null.
        val gateway = lenient<PaymentGateway>("isOfflineCapable" to { true }, "getTransactionNo" to { "7" }, "authorizeOffline" to { offline })
        val engine = processor(gateway)
        // ON_DEMAND mode with offlinePaymentsOverPromptThreshold set is the case in which the test
        // expects an OVER_OFFLINE_THRESHOLD challenge before the offline authorization.
        val param = AuthRequestParam(AuthRequest("order-1", "pay-1", 2500, ManualEntry(null, OtherInfo(), CardType.VISA)), ActionType.COS,
            employee, merchant, OfflineSettings(PaymentMode.ON_DEMAND, offlinePaymentsOverPromptThreshold = true), emptyMap(),
            lenient<RegionalPaymentRules>())
        fun pay(answer: ResultEvent.Outcome): List<StatusHolder> = runBlocking {
            val seen = mutableListOf<StatusHolder>()
            // Every emission is kept in order, so the assertions can check that the challenge came
            // first.
            engine.observePayment(param).collect {
                seen += it
                if (it is AuthChallengeEvent) launch { engine.saveRecord(ResultEvent(EventType.OVER_OFFLINE_THRESHOLD, answer)) }
            }
            seen
        }
        // Agreeing yields two emissions: the challenge, then the gateway's offline event.
        val agreed = pay(ResultEvent.Outcome.OK)
        assertEquals(EventType.OVER_OFFLINE_THRESHOLD, agreed[0].status)
        assertSame(offline, agreed[1])
        // Declining ends the flow with a TerminalException that carries x67's code and the
        // request's order id.
        val declined = assertThrows(TerminalException::class.java) { pay(ResultEvent.Outcome.CANCEL) }
        assertEquals(ErrorCode2.x67_OVER_OFFLINE_LIMIT_THRESHOLD.code, declined.code)
        assertEquals("order-1", declined.error!!.orderId)
    }

    @Test
    fun aContactlessGiftCardIsRefusedBeforeTheCloudIsAsked() {
        val request = AuthRequest("order-1", "pay-1", 2500, ManualEntry(null, OtherInfo(), CardType.GIFT_CARD)).apply { isContactless = true }
        val param = AuthRequestParam(request, ActionType.COS, employee, merchant, OfflineSettings(PaymentMode.NONE), emptyMap(),
            lenient<RegionalPaymentRules>())
        // The cloud port has no listener and the gateway answers only with defaults. Getting the
        // xB1 code instead of a network failure shows the refusal comes before any request is
        // sent.
        val refused = assertThrows(TerminalException::class.java) { runBlocking { processor(lenient()).observePayment(param).collect {} } }
        assertEquals(ErrorCode2.xB1_PRE_NOT_SUPPORTED.code, refused.code)
    }

    @Test
    fun aVoidTheGatewayTurnsDownIsQueuedWhenTheSaleWasCancelled() {
        // The gateway's answer to every void; the test treats its false flag as the gateway
        // turning the void down.
        val turnedDown = VoidResponse("order-1", "pay-1", "USER_CANCEL", false)
        val engine = processor(lenient("voidPayment" to { turnedDown }))
        fun void(reason: VoidReason, rules: RegionalPaymentRules) =
            runBlocking { engine.fetchTip(VoidRequest2(CardType.VISA, "order-1", "pay-1", reason, c()), ActionType.COS, employee, rules) }
        // With reason USER_CANCEL, the turned-down void is reported as queued through xC5 instead
        // of being returned.
        val queued = assertThrows(TerminalException::class.java) { void(VoidReason.USER_CANCEL, lenient()) }
        assertEquals(ErrorCode2.xC5_VOID_QUEUED.code, queued.code)
        // With NOT_APPROVED and default rules, the same response object comes back as it is.
        assertSame(turnedDown, void(VoidReason.NOT_APPROVED, lenient()))
        // Only when the rules allow card data for the void does the turned-down answer become a
        // GatewayException.
        assertThrows(GatewayException::class.java) {
            void(VoidReason.NOT_APPROVED, lenient<RegionalPaymentRules>("isCardDataAllowedForPaymentVoid" to { true }))
        }
    }

    @Test
    fun aCardTheCustomerLetsVaultIsRefusedWithTheGatewaysMessage() {
        // Port 0 lets the system pick a free port. Every path answers 400 with the same JSON error
        // body.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = """{"error":{"type":"card_error","message":"Card declined"}}""".toByteArray()
                // The length is declared up front, so the whole body is written before the stream
                // is closed.
                exchange.sendResponseHeaders(400, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            val engine = processor(lenient(), server.address.port)
            // isCardVaultable answering true is the case in which the test expects a TOKENIZE_CARD
            // challenge.
            val regional = fake<RegionalProcessor>("getRegionalRules" to { lenient<RegionalPaymentRules>("isCardVaultable" to { true }) })
            val card = TokenizeCardRequest2(false, false, "enc", null, "1111", "411111", "1230", null, CardType.VISA, "key-1")
            fun tokenize(answer: ResultEvent.Outcome) = runBlocking {
                engine.observeTransactions("pay-1", card, employee, merchant, regional, emptyMap()).collect {
                    if (it is AuthChallengeEvent) launch { engine.saveRecord(ResultEvent(EventType.TOKENIZE_CARD, answer)) }
                }
            }
            // Cancelling the challenge fails with kind CANCEL. Agreeing lets the request reach the
            // server, whose 400 body yields kind ERROR, with error.message from the body as the
            // exception message.
            assertEquals(FailureKind.CANCEL, assertThrows(CancelledOrErrorException::class.java) { tokenize(ResultEvent.Outcome.CANCEL) }.kind)
            val refused = assertThrows(CancelledOrErrorException::class.java) { tokenize(ResultEvent.Outcome.OK) }
            assertEquals(FailureKind.ERROR, refused.kind)
            assertEquals("Card declined", refused.message)
        } finally {
            // The server is stopped with no delay in finally, so a failed assertion does not leave
            // the port bound.
            server.stop(0)
        }
    }
}
