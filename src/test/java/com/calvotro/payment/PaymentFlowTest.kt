package com.calvotro.payment

import android.app.Application
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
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
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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

    private inline fun <reified T> fake(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            (answers.toMap()[m.name] ?: throw UnsupportedOperationException(m.name))(args)
        } as T

    @Test
    fun theFinalAmountTheClientEntersReachesTheFlowAndACancelCarriesNone() {
        val provided = Single.create<Pair<Long, ResultEvent.Outcome>> {
            IProvideAmountHandler.Stub.asInterface(remote(AmountCallback(it))).provideAmount(1500)
        }
        assertEquals(1500L, provided.map(FirstLongExtractor).blockingGet())
        val cancelled = Single.create<Pair<Long, ResultEvent.Outcome>> {
            IProvideAmountHandler.Stub.asInterface(remote(AmountCallback(it))).onCancel()
        }
        assertEquals(Pair(0L, ResultEvent.Outcome.CANCEL), cancelled.blockingGet())
    }

    @Test
    fun theMerchantsAnswerToTheOfflineThresholdPromptIsKeptWithTheEvent() {
        val prompt = AuthChallengeEvent(EventType.OVER_OFFLINE_THRESHOLD)
        fun answer(call: (IAuthChallengeHandler) -> Unit) = Observable.create<ResultEvent> {
            call(IAuthChallengeHandler.Stub.asInterface(remote(ProceedCallback(it, prompt))))
        }.toList().blockingGet().map { Pair(it.type, it.result) }
        assertEquals(listOf(Pair(EventType.OVER_OFFLINE_THRESHOLD, ResultEvent.Outcome.OK)), answer { it.proceed() })
        assertEquals(listOf(Pair(EventType.OVER_OFFLINE_THRESHOLD, ResultEvent.Outcome.CANCEL)), answer { it.cancel() })
    }

    @Test
    fun aRefundIsCapturedForTheEmployeeOfTheSession() {
        val employee = Employee2("emp-7")
        val request = RefundRequest("order-1", t(), 700)
        val refunded = RefundResponse("refund-1", PaymentStatus.REFUNDED)
        val captured = mutableListOf<Any?>()
        val refunds = PaymentProcessor4(
            fake<TransactionRepository2>("fetchCapture" to { a -> captured.addAll(a.take(3)); refunded }),
            fake<PaymentService>("clearSession" to { employee }, "loadCurrentPayment" to { null }))
        assertSame(refunded, refunds.process(request).blockingGet())
        assertSame(request, captured[0])
        assertSame(employee, captured[1])
    }
}
