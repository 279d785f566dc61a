/*
 * Adapts the SDK's Flow-returning operations into callback-style calls tied to an Android
 * lifecycle. Each callback overload gets the matching Flow from the subclass's same-named overload
 * that takes no owner or callback, then passes it to one shared helper that launches a coroutine
 * in the owner's lifecycleScope. Values and upstream errors are switched to the main dispatcher
 * before they reach the callback. Calls return at once and no Job is handed back, so callers
 * cannot cancel a collection directly; it ends when the flow completes or fails, or when the
 * owner's scope is cancelled.
 */
package com.calvotro.sdk.gosdk.internal

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calvotro.sdk.gosdk.GoSdk
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.model.CaptureRequest
import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.gosdk.model.ReversalRequest
import com.calvotro.sdk.gosdk.model.SendReceiptRequest
import com.calvotro.sdk.gosdk.model.TipAdjustRequest
import com.calvotro.sdk.gosdk.models.CaptureState
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import com.calvotro.sdk.gosdk.models.CloseoutState
import com.calvotro.sdk.gosdk.models.GoSdkCallback
import com.calvotro.sdk.gosdk.models.ReadCardState
import com.calvotro.sdk.gosdk.models.ReversalPaymentState
import com.calvotro.sdk.gosdk.models.SdkState
import com.calvotro.sdk.gosdk.models.SendReceiptState
import com.calvotro.sdk.gosdk.models.TipAdjustState
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Abstract base for [GoSdk] implementations.
 *
 * Subclasses implement the `Flow`-based functions of [GoSdk]; this class
 * implements the callback variants on top of those.
 *
 * Each callback variant collects within the given lifecycle owner's scope,
 * so the collection is cancelled when the owner is destroyed.
 */
abstract class GoSdkCallbackVariantsImpl(
    internal val dispatchers: CoroutineDispatchers,
) : GoSdk {

    /**
     * Streams [flow] within [lifecycleOwner]'s scope, routing values to
     * [callback.onNext] and thrown exceptions to [callback.onError], both on
     * the main dispatcher. Cancels automatically when the owner is destroyed.
     */
    private fun <T> collectWithCallback(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in T>,
    ) {
        // launch returns immediately, so every call starts its own independent collection; calling
        // twice runs two collections side by side, and the callback receives values from both.
        lifecycleOwner.lifecycleScope.launch {
            // catch sits before collect, so it only sees exceptions from the upstream flow, and
            // once it fires the flow completes and onNext is not called again; an exception thrown
            // by callback.onNext itself is downstream of catch, is not routed to onError and fails
            // the launched coroutine instead.
            flow
                .catch { throwable -> withContext(dispatchers.main) { callback.onError(throwable) } }
                .collect { value -> withContext(dispatchers.main) { callback.onNext(value) } }
        }
    }

    /**
     * The argument lists differ, so this call resolves to the parameterless Flow overload supplied
     * by the subclass, not to itself; every override below follows the same pattern.
     */
    override fun observeSdkStatus(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in SdkState>,
    ) = collectWithCallback(observeSdkStatus(), lifecycleOwner, callback)

    /**
     * The Flow is built here as an argument, before the coroutine starts, so an exception thrown
     * while building it reaches this caller rather than callback.onError.
     */
    override fun chargeCardReader(
        lifecycleOwner: LifecycleOwner,
        charge: PayRequest,
        callback: GoSdkCallback<in ChargeCardReaderState>,
    ) = collectWithCallback(chargeCardReader(charge), lifecycleOwner, callback)

    override fun requestReversal(
        lifecycleOwner: LifecycleOwner,
        request: ReversalRequest,
        callback: GoSdkCallback<in ReversalPaymentState>,
    ) = collectWithCallback(requestReversal(request), lifecycleOwner, callback)

    override fun tipAdjust(
        lifecycleOwner: LifecycleOwner,
        request: TipAdjustRequest,
        callback: GoSdkCallback<in TipAdjustState>,
    ) = collectWithCallback(tipAdjust(request), lifecycleOwner, callback)

    override fun capture(
        lifecycleOwner: LifecycleOwner,
        request: CaptureRequest,
        callback: GoSdkCallback<in CaptureState>,
    ) = collectWithCallback(capture(request), lifecycleOwner, callback)

    override fun closeout(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in CloseoutState>,
    ) = collectWithCallback(closeout(), lifecycleOwner, callback)

    override fun readCard(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in ReadCardState>,
    ) = collectWithCallback(readCard(), lifecycleOwner, callback)

    /**
     * Delivers the same ChargeCardReaderState type as chargeCardReader but takes no request, so
     * one GoSdkCallback<in ChargeCardReaderState> can be reused for both.
     */
    override fun observeChargeCardReaderState(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in ChargeCardReaderState>,
    ) = collectWithCallback(observeChargeCardReaderState(), lifecycleOwner, callback)

    override fun observeReadCardReaderState(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in ReadCardState>,
    ) = collectWithCallback(observeReadCardReaderState(), lifecycleOwner, callback)

    /**
     * The callback type is contravariant, so a callback typed for a supertype of ReaderInfo, such
     * as GoSdkCallback<Any>, is also accepted.
     */
    override fun scanForReaders(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in ReaderInfo>,
    ) = collectWithCallback(scanForReaders(), lifecycleOwner, callback)

    override fun observeCardReaderStatus(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in CardReaderStatus>,
    ) = collectWithCallback(observeCardReaderStatus(), lifecycleOwner, callback)

    /**
     * As with the other request-taking overloads, the request is handed to the Flow variant
     * unchanged, and each SendReceiptState value arrives on the main dispatcher.
     */
    override fun sendReceipt(
        lifecycleOwner: LifecycleOwner,
        request: SendReceiptRequest,
        callback: GoSdkCallback<in SendReceiptState>,
    ) = collectWithCallback(sendReceipt(request), lifecycleOwner, callback)
}
