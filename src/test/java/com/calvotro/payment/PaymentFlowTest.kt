/*
 * Exercises the Rx-facing flow classes with fakes. The AIDL amount and challenge callbacks are
 * driven through a real Binder transaction. The refund, sale and void entry points are checked by
 * the arguments they hand to their repository and service. The shared fakes supply a kernel config
 * holding one offline param, and a token service that asserts it receives exactly those params
 * before returning a regional processor whose rules are the bare rules fake.
 */
package com.calvotro.payment

import android.app.Application
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.flow.PaymentResolver
import com.calvotro.payment.flow.TransactionWorkflow
import com.calvotro.payment.model.ActionType
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.OfflineSettings
import com.calvotro.payment.model.OtherInfo
import com.calvotro.payment.model.PaymentMode
import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.payment.model.VoidResponse
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TokenService
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.order.c
import kotlinx.coroutines.flow.emptyFlow
import com.calvotro.payment.factories.AmountCallback
import com.calvotro.payment.factories.FirstLongExtractor
import com.calvotro.payment.factories.ProceedCallback
import com.calvotro.payment.flow.PaymentProcessor4
import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.RefundRequest
import com.calvotro.payment.model.RefundResponse
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.IProvideAmountHandler
import com.calvotro.sdk.v3.payments.t
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentFlowTest {

    // The client holds only the binder, so its calls take the parcel route into the handler.
    private fun remote(handler: Binder): IBinder = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) =
            handler.transact(code, data, reply, flags)
    }

    private val params = mapOf("OFFLINE_PAYMENTS_AVAILABLE" to "1")
    private val settings = fake<PaymentGateway>("fetchSettings" to { kernelConfig(params) })
    /**
     * Any call on these rules other than equals throws, so the flows can only pass them along and
     * compare them by identity.
     */
    private val rules = fake<RegionalPaymentRules>()
    /**
     * Fails the test unless the first argument is the config's params map.
     */
    private val regional = fake<TokenService>("fetchTokenDetails" to { a ->
        assertEquals(params, a[0])
        fake<RegionalProcessor>("getRegionalRules" to { rules })
    })
    private val employee = Employee2("emp-7")
    private val merchant = testMerchant()

    @Test
    fun theFinalAmountTheClientEntersReachesTheFlowAndACancelCarriesNone() {
        // AmountCallback is expected to emit on the Single it wraps when provideAmount arrives.
        // FirstLongExtractor then keeps only the amount.
        val provided = Single.create<Pair<Long, ResultEvent.Outcome>> {
            IProvideAmountHandler.Stub.asInterface(remote(AmountCallback(it))).provideAmount(1500)
        }
        assertEquals(1500L, provided.map(FirstLongExtractor).blockingGet())
        // A cancel still emits a pair, with amount 0 and outcome CANCEL.
        val cancelled = Single.create<Pair<Long, ResultEvent.Outcome>> {
            IProvideAmountHandler.Stub.asInterface(remote(AmountCallback(it))).onCancel()
        }
        assertEquals(Pair(0L, ResultEvent.Outcome.CANCEL), cancelled.blockingGet())
    }

    @Test
    fun theMerchantsAnswerToTheOfflineThresholdPromptIsKeptWithTheEvent() {
        val prompt = AuthChallengeEvent(EventType.OVER_OFFLINE_THRESHOLD)
        // toList finishes only when the Observable completes, so each callback must emit its one
        // event and then complete for blockingGet to return.
        fun answer(call: (IAuthChallengeHandler) -> Unit) = Observable.create<ResultEvent> {
            call(IAuthChallengeHandler.Stub.asInterface(remote(ProceedCallback(it, prompt))))
        }.toList().blockingGet().map { Pair(it.type, it.result) }
        // proceed maps to OK and cancel maps to CANCEL, both tagged with the prompt's event type.
        assertEquals(listOf(Pair(EventType.OVER_OFFLINE_THRESHOLD, ResultEvent.Outcome.OK)), answer { it.proceed() })
        assertEquals(listOf(Pair(EventType.OVER_OFFLINE_THRESHOLD, ResultEvent.Outcome.CANCEL)), answer { it.cancel() })
    }

    @Test
    fun aRefundIsCapturedForTheEmployeeOfTheSession() {
        val request = RefundRequest("order-1", t(), 700)
        val refunded = RefundResponse("refund-1", PaymentStatus.REFUNDED)
        val captured = mutableListOf<Any?>()
        // fetchCapture records its first three arguments; the test checks the request and the
        // employee returned by clearSession.
        val refunds = PaymentProcessor4(
            fake<TransactionRepository2>("fetchCapture" to { a -> captured.addAll(a.take(3)); refunded }),
            fake<PaymentService>("clearSession" to { employee }, "loadCurrentPayment" to { null }))
        assertSame(refunded, refunds.process(request).blockingGet())
        assertSame(request, captured[0])
        assertSame(employee, captured[1])
    }

    @Test
    fun theOfflineSettingsForTheSaleAmountGoWithTheAuthorization() {
        val offline = OfflineSettings(PaymentMode.STORE_N_FORWARD, offlinePaymentsOverPromptThreshold = true)
        val authorized = mutableListOf<Any?>()
        var sent: AuthRequestParam? = null
        // fetchBalance picks the AUTH endpoint. observePayment captures the param it is given and
        // returns an empty flow, so the Rx stream can complete.
        val workflow = TransactionWorkflow(
            fake<TransactionRepository2>("fetchBalance" to { ActionType.AUTH }, "clearCache" to { null },
                "observePayment" to { a -> sent = a[0] as AuthRequestParam; emptyFlow<Any>() }),
            settings, regional,
            fake<PaymentService>("clearSession" to { employee }, "loadCurrentPayment" to { merchant },
                "authorize" to { a -> authorized.addAll(a.take(4)); offline }))
        val request = AuthRequest("order-1", "pay-1", 2500, ManualEntry(null, OtherInfo(), CardType.VISA))
        workflow.transactions(request).test().assertComplete()
        // authorize is expected to get the config's params, the current merchant, some
        // TransactionSettings, and the request amount as 2500L.
        assertEquals(listOf(params, merchant), authorized.take(2))
        assertTrue(authorized[2] is TransactionSettings)
        assertEquals(2500L, authorized[3])
        // The param sent to observePayment bundles the request, the offline answer from authorize,
        // the chosen endpoint, the session employee and the regional rules, all as the same
        // objects.
        assertSame(request, sent!!.authRequest)
        assertSame(offline, sent!!.offlineSettings)
        assertEquals(ActionType.AUTH, sent!!.endPoint)
        assertSame(employee, sent!!.employee)
        assertSame(rules, sent!!.regionalPaymentRules)
    }

    @Test
    fun aVoidGoesToTheEndpointInUseWithTheRegionalRules() {
        val voided = VoidResponse("order-1", "pay-1", "USER_CANCEL", true)
        val asked = mutableListOf<Any?>()
        // The void arrives at fetchTip, which records four arguments and returns the canned
        // response.
        val resolver = PaymentResolver(
            fake<TransactionRepository2>("fetchBalance" to { ActionType.COS },
                "fetchTip" to { a -> asked.addAll(a.take(4)); voided }),
            settings, regional, fake<PaymentService>("clearSession" to { employee }))
        val request = VoidRequest2(CardType.VISA, "order-1", "pay-1", VoidReason.USER_CANCEL, c())
        assertSame(voided, resolver.resolve(request).blockingGet())
        // The void goes out with the COS endpoint from fetchBalance, the session employee and the
        // regional rules, in that order.
        assertEquals(listOf(request, ActionType.COS, employee, rules), asked)
    }
}
