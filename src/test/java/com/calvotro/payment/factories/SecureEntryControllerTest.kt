/*
 * Drives SecureEntryController through its PIN entry flow under Robolectric and checks what
 * reaches the registered callbacks. The controller helper feeds a fixed sequence of
 * SecureEntryEvent values through PaymentService.streamTransactions into a real PinEntryProcessor,
 * and every other collaborator is a fake. Each test registers recording listeners on a fresh
 * PaymentCallbackDispatcher. It runs runEntryFlow to completion with blockingAwait and then
 * compares the recorded PinRequest or ChallengeType values.
 */
package com.calvotro.payment.factories

import android.app.Application
import android.os.Binder
import android.os.Parcel
import com.calvotro.payment.converter2.PaymentCallbackDispatcher
import com.calvotro.payment.core.PaymentService
import com.calvotro.payment.core.model.SecureEntryEvent
import com.calvotro.payment.fake
import com.calvotro.payment.flow.DeviceSupportChecker
import com.calvotro.payment.flow.EventDispatcher
import com.calvotro.payment.flow.PaymentFlow
import com.calvotro.payment.flow.PaymentStarter
import com.calvotro.payment.flow.PinEntryProcessor
import com.calvotro.payment.kernelConfig
import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model.SecureEntryField
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TokenService
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.listener.CardEventListener
import com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.KeypadLayout
import com.calvotro.sdk.v3.payment.client.model.PinRequest
import com.calvotro.sdk.v3.payment.client.model.SecureEntryType
import io.reactivex.Observable
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecureEntryControllerTest {

    /**
     * Only the randomized and useAid flags vary between pads and every other argument stays fixed,
     * so a change in keypad layout can be traced to those two flags alone.
     */
    private fun pinPad(randomized: Boolean, useAid: Boolean) =
        SecureEntryEvent(SecureEntryField.PIN, randomized, 3, 30, true, false, useAid, "DEBIT")

    /** The controller over a PIN pad that answers with [events], reporting to [ui]. */
    private fun controller(ui: PaymentCallbackDispatcher, vararg events: SecureEntryEvent): SecureEntryController {
        val settings = fake<PaymentGateway>("fetchSettings" to { kernelConfig() })
        // Observable.fromArray emits the events in the order given, so the recorded requests line
        // up with the pads passed to the helper.
        val board = fake<PaymentService>("streamTransactions" to { Observable.fromArray(*events) })
        // The processor sees one connected device and regional rules whose getTransactionRules
        // answers null.
        val pinEntry = PinEntryProcessor(board, fake("getConnectedDevices" to { flowOf(fake<com.calvotro.payment.device.DeviceHandle>()) }),
            settings, fake<TokenService>("fetchTokenDetails" to { fake<RegionalProcessor>("getTransactionRules" to { null }) }), fake())
        // Flow, starter, event dispatcher and support checker are built from fakes with no
        // answers; only pinEntry and ui carry behaviour here.
        return SecureEntryController(PaymentFlow(fake(), fake(), fake(), fake(), fake(), fake()), pinEntry,
            PaymentStarter(fake(), fake(), fake(), fake(), fake()), ui, EventDispatcher(fake(), fake(), fake()),
            DeviceSupportChecker(fake(), fake(), fake(), fake(), fake(), fake()))
    }

    @Test
    fun thePinRequestLaysTheKeypadOutRandomOrByAidOnlyWhenJustOneFlagIsSet() {
        val requests = mutableListOf<PinRequest>()
        val ui = PaymentCallbackDispatcher()
        // The transaction listener answers asBinder with a real Binder and records the PinRequest
        // passed as the first argument of its method a.
        ui.setTransactionCallback(fake<ISecureEntryCardDataListener>("asBinder" to { Binder() }, "a" to { requests.add(it[0] as PinRequest) }))

        // Three pads in turn: randomized only, by AID only, and both flags set.
        controller(ui, pinPad(true, false), pinPad(false, true), pinPad(true, true))
            .runEntryFlow(1500, TransactionType.SALE, true, false, false, false, "DEBIT").blockingAwait()

        // Either flag alone picks its own layout, while both flags together fall back to NORMAL.
        assertEquals(listOf(KeypadLayout.RANDOMIZED, KeypadLayout.USE_AID, KeypadLayout.NORMAL), requests.map { it.keypadLayout })
        assertEquals(SecureEntryType.PIN, requests[0].secureEntryType)
        val parcel = Parcel.obtain()
        requests[1].writeToParcel(parcel, 0)
        // The parcel must be rewound to position zero before reading, or createFromParcel would
        // start after the data just written.
        parcel.setDataPosition(0)
        assertEquals(KeypadLayout.USE_AID, PinRequest.PinRequestCreator.createFromParcel(parcel).keypadLayout)
    }

    @Test
    fun aRetryOnTheLastTryShowsTheLastTryChallengeAndMarksThePinRequest() {
        val challenges = mutableListOf<ChallengeType>()
        val requests = mutableListOf<PinRequest>()
        val ui = PaymentCallbackDispatcher()
        // onAuthChallenge records the challenge and calls proceed on the handler in its second
        // argument, so the flow can go on to the PIN request; onPinRequired answers null.
        ui.setMainCallback(fake<CardEventListener>("asBinder" to { Binder() }, "onPinRequired" to { null }, "onAuthChallenge" to { a ->
            challenges.add(a[0] as ChallengeType)
            (a[1] as IAuthChallengeHandler).proceed()
        }))
        ui.setTransactionCallback(fake<ISecureEntryCardDataListener>("asBinder" to { Binder() }, "a" to { requests.add(it[0] as PinRequest) }))

        // Unlike the first test, the fifth and sixth flags of runEntryFlow are true.
        controller(ui, pinPad(false, false))
            .runEntryFlow(1500, TransactionType.SALE, true, false, true, true, "DEBIT").blockingAwait()

        assertEquals(listOf(ChallengeType.LAST_TRY_PIN), challenges)
        // Exactly one challenge and one request are expected, and that request carries both
        // isRetry and isLastTry.
        assertEquals(listOf(true to true), requests.map { it.isRetry to it.isLastTry })
    }
}
