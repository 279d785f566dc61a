package com.calvotro.sdk.gosdk

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.interfaces.IMerchantSettingsManager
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
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for GoSdk
 */
interface GoSdk : IMerchantSettingsManager {
    /**
     * Constants here are reachable as GoSdk.SDK_VERSION without an implementation instance.
     */
    companion object {
        /**
         * Declared as a plain val, so Java callers read it through a getter rather than a static
         * field.
         */
        val SDK_VERSION = "1.1.1"
    }

    /**
     * Public SDK API
     */

    /**
     * Get SDK observable state
     *
     * @return SDK state
     */
    fun observeSdkStatus(): StateFlow<SdkState>

    /**
     * Add observer for SDK state changes.
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param callback Object passed back when it has been determined that there is a change in SDK state
     */
    fun observeSdkStatus(lifecycleOwner: LifecycleOwner, callback: (GoSdkCallback<in SdkState>))

    // OAuth

    @Deprecated(
        message = "No longer relevant. Use GoSdkConfiguration's oAuthFlowType to pass in code or token data, " +
                "or GoSdk.updateToken() when refreshing tokens",
        level = DeprecationLevel.WARNING,
    )
    /**
     * Kept only so existing callers still compile with a warning; tokens now arrive through the
     * configuration's oAuthFlowType or through updateToken.
     */
    suspend fun receivedOAuthCodeOrToken(uri: Uri)

    /**
     * Updates token used in SDK
     * @param token the new token
     */
    suspend fun updateToken(token: String)

    /**
     * Check if SDK client is logged in.
     *
     * @return Boolean true if user is logged in.
     */
    fun isLoggedIn(): Boolean

    /**
     * Perform logout operations
     */
    fun logout()

    // Reader scan

    /**
     * Scan for readers
     *
     * @return a flow that emits the scanned reader information
     */
    fun scanForReaders(): Flow<ReaderInfo>

    /**
     * Scan for readers
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param callback Object passed back when it has found a reader
     */
    fun scanForReaders(lifecycleOwner: LifecycleOwner, callback: (GoSdkCallback<in ReaderInfo>))

    // Connect/disconnect

    /**
     * Pairs with the provided reader
     */
    fun connect(readerInfo: ReaderInfo)

    /**
     * Disconnects the provided reader
     */
    fun disconnect(readerInfo: ReaderInfo)

    // Card reader state observation

    /**
     * Add observer for Card Reader status changes.
     *
     * @return a flow that emits the updated card reader status
     */
    fun observeCardReaderStatus(): SharedFlow<CardReaderStatus>

    /**
     * Add observer for Card Reader status changes.
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param callback Object passed back when it has been determined that there is a change in Card reader states
     */
    fun observeCardReaderStatus(lifecycleOwner: LifecycleOwner, callback: GoSdkCallback<in CardReaderStatus>)

    fun observeReadCardReaderState(): SharedFlow<ReadCardState>

    /**
     * Add observer for Read Card Reader state.
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param callback Object passed back when it has been determined that there is a read card reader state
     */
    fun observeReadCardReaderState(lifecycleOwner: LifecycleOwner, callback: GoSdkCallback<in ReadCardState>)

    /**
     * Add observer for Charge Card Reader state.
     *
     * @return a flow that emits the updated charge card reader status
     */
    fun observeChargeCardReaderState(): SharedFlow<ChargeCardReaderState>

    /**
     * Add observer for Charge Card Reader state.
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param callback Object passed back when it has been determined that there is a charge card reader state
     */
    fun observeChargeCardReaderState(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in ChargeCardReaderState>
    )

    // Charge

    /**
     * Charges card with selected reader returns a response that is a result of
     * pass data from reader.
     *
     * @param charge [PayRequest] input model that a result of payment request.
     */
    fun chargeCardReader(charge: PayRequest): Flow<ChargeCardReaderState>

    /**
     * Charges card with selected reader returns a response that is a result of
     * pass data from reader.
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param charge [PayRequest] input model that a result of payment request.
     * @param callback to emit results of payment request
     */
    fun chargeCardReader(lifecycleOwner: LifecycleOwner,
                         charge: PayRequest,
                         callback: GoSdkCallback<in ChargeCardReaderState>)

    // Reversal

    /**
     * Request reversal based on [ReversalRequest] request param.
     *
     * @param request [ReversalRequest] input value of requested reversal.
     * @return a flow that emits the reversal payment state
     */
    fun requestReversal(request: ReversalRequest): Flow<ReversalPaymentState>

    /**
     * Request reversal based on [ReversalRequest] request param.
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param request [ReversalRequest] input value of requested reversal.
     * @param callback to emit results of reversal request
     */
    fun requestReversal(
      lifecycleOwner: LifecycleOwner,
      request: ReversalRequest,
      callback: GoSdkCallback<in ReversalPaymentState>
    )

    // Capture

    /**
     * Request capture flow based on [CaptureRequest] request param.
     *
     * @param request [CaptureRequest] input value of requested capture.
     * @return a flow that emits the capture state
     */
    fun capture(request: CaptureRequest): Flow<CaptureState>

    /**
     * Request capture based on [CaptureRequest] request param.
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param request [CaptureRequest] input value of requested capture.
     * @param callback to emit results of capture request
     */
    fun capture(
      lifecycleOwner: LifecycleOwner,
      request: CaptureRequest,
      callback: (GoSdkCallback<in CaptureState>)
    )

    // Tip Adjustment

    /**
     * Request tip adjust based on [TipAdjustRequest] request param.
     *
     * @param request [TipAdjustRequest] input value of requested tip adjust.
     * @return a flow that emits the Tip Adjust state
     */
    fun tipAdjust(request: TipAdjustRequest): Flow<TipAdjustState>

    /**
     * Request tip adjust based on [TipAdjustRequest] request param.
     *
     * @param lifecycleOwner The lifecycle owner of the caller.
     * @param request [TipAdjustRequest] input value of requested tip adjust.
     * @param callback Object passed back when it has been determined that there is a tip adjust state
     */
    fun tipAdjust(
        lifecycleOwner: LifecycleOwner,
        request: TipAdjustRequest,
        callback: GoSdkCallback<in TipAdjustState>
    )

    // Read Card

    /**
     * Read customer info from a card. This operation will not charge the customer.
     *
     * @return a flow that emits the read card state
     */
    fun readCard(): SharedFlow<ReadCardState>

    /**
     * Read customer info from a card. This operation will not charge the customer.
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param callback Object passed back when it has been determined a card has been read
     */
    fun readCard(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in ReadCardState>
    )

    // closeout

    /**
     *
     * @return a flow that emits the closeout state
     */
    fun closeout(): Flow<CloseoutState>

    /**
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param callback Object passed back when there is a closeout state
     */
    fun closeout(
        lifecycleOwner: LifecycleOwner,
        callback: GoSdkCallback<in CloseoutState>
    )

    // Send Receipt

    /**
     *
     * @param request SendReceiptRequest
     * @return a flow that emits the send receipt state
     */
    fun sendReceipt(request: SendReceiptRequest): Flow<SendReceiptState>

    /**
     *
     * @param lifecycleOwner The lifecycle owner of the caller
     * @param request SendReceiptRequest
     * @param callback Object passed back when there is a send receipt state
     */
    fun sendReceipt(
        lifecycleOwner: LifecycleOwner,
        request: SendReceiptRequest,
        callback: GoSdkCallback<in SendReceiptState>
    )

}
