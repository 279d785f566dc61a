/*
 * Drives the PIN retry and online-PIN paths through a fully wired PaymentOrchestrator and checks
 * the AuthRequest that reaches the transaction repository. run builds a fresh graph on every call.
 * Its observePayment stores the request in sent and answers with an approved PAID response of
 * 2500. Each test asserts on the emitted events and on sent.
 */
package com.calvotro.payment.factories

import android.app.Application
import android.os.Binder
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceHandle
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
import com.calvotro.sdk.v3.payment.client.handler.IGenericAlertHandler
import com.calvotro.sdk.v3.payment.client.listener.CardEventListener
import com.calvotro.sdk.v3.payment.client.model.AccountType
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.OrderRequest2
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinRetryProcessorTest {

    /**
     * Each fake answers the methods named to it with the paired lambda, which reads the call's
     * arguments from a.
     */
    private val gateway = fake<PaymentGateway>("fetchSettings" to { kernelConfig() })
    /**
     * The token service hands out a RegionalProcessor whose transaction rules are null.
     */
    private val regional = fake<TokenService>("fetchTokenDetails" to {
        fake<RegionalProcessor>("getRegionalRules" to { fake<RegionalPaymentRules>() }, "getTransactionRules" to { null })
    })
    private val merchant = testMerchant()
    /**
     * The session yields employee "emp-7", the test merchant and offline settings with
     * PaymentMode.NONE.
     */
    private val service = fake<PaymentService>("clearSession" to { Employee2("emp-7") }, "loadCurrentPayment" to { merchant },
        "authorize" to { OfflineSettings(PaymentMode.NONE) })
    /**
     * Exactly one connected reader, so device lookups always find a handle.
     */
    private val devices = fake<DeviceConnector>("getConnectedDevices" to { flowOf(fake<DeviceHandle>()) })
    private val card = EmvCardData(CardHolderInfo(), OtherInfo(), EntryData(), CardType.VISA)
    private val ui = PaymentCallbackDispatcher()
    /**
     * Set only by observePayment; JUnit makes a new instance per test, so it starts null each time
     * and the !! also asserts that a request went out.
     */
    private var sent: AuthRequest? = null

    // The reader takes the PIN and goes online with the card; the cloud approves every sale.
    private fun <T> run(start: (PaymentProcessor2, SecureEntryController, PaymentOrchestrator, ConfigFetcher) -> T): T {
        val repo = fake<TransactionRepository2>("fetchBalance" to { ActionType.COS }, "clearCache" to { null },
            "observePayment" to { a ->
                sent = (a[0] as AuthRequestParam).authRequest
                flowOf(AuthResponseEvent(EventType.APPROVED, AuthResponse("pay-1", 2500, PaymentStatus.PAID, null, null, null, Payment(), null, null)))
            })
        // The reader's fetchResponses returns the EMV VISA card with no battery-saving mode.
        val reader = PaymentProcessor2(devices, fake<PaymentDevice2>("fetchResponses" to {
            Single.just(GoOnlineResult(card, GoOnlineResult.BatterySavingMode.N_A))
        }), gateway, regional, service)
        val pinEntry = PinEntryProcessor(fake("streamTransactions" to { Observable.empty<Any>() }), devices, gateway, regional, fake())
        val entry = SecureEntryController(PaymentFlow(fake(), fake(), fake(), fake(), fake(), fake()), pinEntry,
            PaymentStarter(fake(), fake(), fake(), fake(), fake()), ui, EventDispatcher(fake(), fake(), fake()),
            DeviceSupportChecker(fake(), fake(), fake(), fake(), fake(), fake()))
        // Every collaborator shares the same repo, gateway, regional and service objects and the
        // same ui dispatcher the test registers on, so a request sent from any of them is seen
        // through observePayment.
        val orchestrator = PaymentOrchestrator(TaKeyUploader(service, repo), TransactionWorkflow(repo, gateway, regional, service),
            TransactionFlow(repo, gateway, service, regional), RefundProcessor(repo, gateway, service),
            TransactionProcessor(repo, gateway, regional, service), TransactionStarter(repo, gateway), ui,
            PaymentProcessor3(repo, service, gateway, regional), PaymentResolver(repo, gateway, regional, service),
            EventDispatcher(fake<com.calvotro.payment.core.PaymentService>(), fake<PaymentDevice2>(), repo), FetchPaymentUseCase(repo, service), TransactionExecutor(repo, service),
            SettingsLoader(repo), TransactionProcessor2(fake<ReceiptService>(), gateway, repo, regional, service),
            SubmitRequestUseCase(service, repo), PaymentRepository(repo, regional, gateway, service), PaymentProcessor4(repo, service),
            TransactionLoader(service, gateway, repo), DeviceConnectionStarter(fake()), ReceiptLoader(repo, service, gateway, regional))
        return start(reader, entry, orchestrator, ConfigFetcher(gateway))
    }

    @Test
    fun theSaleRetriedAfterAWrongPinCarriesTheOrdersFields() {
        // The listener gives a real Binder from asBinder, and any generic alert raised during the
        // retry is answered at once through its handler instead of waiting.
        ui.setMainCallback(fake<CardEventListener>("asBinder" to { Binder() }, "onAuthorizing" to { null },
            "onGenericAlert" to { a -> (a[1] as IGenericAlertHandler).onAlert() }))
        // externalId is expected to come out as the request's paymentId, tipAmount as its tip and
        // forced as isForced.
        val order = OrderRequest2().apply { orderId = "order-1"; externalId = "pay-9"; amount = 2500; tipAmount = 300; forced = true }
        val results = run { reader, entry, owner, config ->
            PinRetryProcessor(reader, entry, owner, ui, config)
                .retryPin(order, TransactionType.SALE, PinRequiredResult(false, false, false, false)).toList().blockingGet()
        }
        // Exactly one event is emitted, and it must be an ApprovedEvent.
        assertEquals(ApprovedEvent::class.java, results.single().javaClass)
        val request = sent!!
        assertEquals(listOf("order-1", "pay-9", 2500L, 300L, true),
            listOf(request.orderId, request.paymentId, request.amount, request.tip, request.isForced))
    }

    @Test
    fun theOnlinePinSaleGoesOutOnTheAccountTheClientChose() {
        // externalPaymentId must become the merchant reference, and the client's SAVINGS choice
        // becomes CardAccountType.SAVINGS on the payment method.
        val charge = CaptureRequest2().apply { requestId = "order-2"; amount = 1800; externalPaymentId = "ref-4"; accountType = AccountType.SAVINGS }
        run { reader, entry, owner, config ->
            OnlinePinHandler(reader, entry, owner, ui, config).handle(charge, null, TransactionType.SALE).toList().blockingGet()
        }
        val request = sent!!
        assertEquals(CardAccountType.SAVINGS, request.paymentMethodInfo.cardAccountType)
        assertEquals("ref-4", request.merchantReference)
    }
}
