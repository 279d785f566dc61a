/*
 * Implements the GoSdk entry points by launching each operation as a coroutine on an IO scope
 * through executeAsync, which keeps every job it starts in a shared list until that job ends.
 * Construction starts background jobs for OAuth event collection, SDK initialization and
 * reader-status collection, plus reconnection to the saved reader when configured. Initialization
 * checks for root, sets up OAuth, loads employee and merchant data, then sets Ready. Public flow
 * methods wrap a job in callbackFlow, refuse to start on a rooted device (except closeout) and
 * cancel the job when collection stops. Payment results go through challenge confirmation, then
 * CVM verification and optional signature capture, sharing sdkState, activeReader,
 * chargeCardReaderIsInflight and creditPaymentJob.
 */
package com.calvotro.sdk.gosdk.internal

import android.content.Context
import android.net.Uri
import com.calvotro.payment.model.VoidResponse
import com.calvotro.sdk.gosdk.GoSdk
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.core.data.OAuthManager
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.InitializeEmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.MerchantSettings
import com.calvotro.sdk.gosdk.internal.impl.MerchantSettingsManager
import com.calvotro.sdk.gosdk.internal.mappers.createOrder
import com.calvotro.sdk.gosdk.internal.mappers.createPaymentChallenge
import com.calvotro.sdk.gosdk.internal.mappers.createSignatureRequiredCapturer
import com.calvotro.sdk.gosdk.internal.mappers.getChallengeTypes
import com.calvotro.sdk.gosdk.internal.mappers.toChargeRequest as toChargeRequestMapper
import com.calvotro.sdk.gosdk.internal.mappers.toPayResponse
import com.calvotro.sdk.gosdk.internal.mappers.toPaymentChallengeType
import com.calvotro.sdk.gosdk.internal.mappers.toVoidReason
import com.calvotro.sdk.gosdk.model.CaptureRequest
import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.CloverGenericError
import com.calvotro.sdk.gosdk.model.CloverTransactionError
import com.calvotro.sdk.gosdk.model.GenericErrorCode
import com.calvotro.sdk.gosdk.model.MerchantDetails
import com.calvotro.sdk.gosdk.model.MerchantSettingName
import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import com.calvotro.sdk.gosdk.model.ReadCardResponse
import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.gosdk.model.PayResponse
import com.calvotro.sdk.gosdk.model.PaymentIssueEnum
import com.calvotro.sdk.gosdk.model.Reference
import com.calvotro.sdk.gosdk.model.ReversalRequest
import com.calvotro.sdk.gosdk.model.SendReceiptRequest
import com.calvotro.sdk.gosdk.model.Severity
import com.calvotro.sdk.gosdk.model.TipAdjustRequest
import com.calvotro.sdk.gosdk.models.CaptureState
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import com.calvotro.sdk.gosdk.models.CloseoutState
import com.calvotro.sdk.gosdk.models.PaymentChallenge
import com.calvotro.sdk.gosdk.models.PaymentError
import com.calvotro.sdk.gosdk.models.ReadCardState
import com.calvotro.sdk.gosdk.models.ReversalPaymentState
import com.calvotro.sdk.gosdk.models.SdkState
import com.calvotro.sdk.gosdk.models.SendReceiptState
import com.calvotro.sdk.gosdk.models.TipAdjustState
import com.calvotro.sdk.gosdk.models.chargeCardReaderRequestCancelledError
import com.calvotro.sdk.gosdk.models.hasInflightChargeCardReaderRequestError
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.gosdk.payment.domain.usecase.order.CacheCurrentOrder
import com.calvotro.sdk.gosdk.payment.domain.usecase.order.SaveOrder
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CapturePayment
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CaptureSignature
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CloseCurrentBatch
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.TipAdjustPayment
import com.calvotro.sdk.gosdk.service.handler.ICardReaderManager
import com.calvotro.sdk.gosdk.service.handler.PaymentManager
import com.calvotro.sdk.gosdk.service.mappers.toSdkPayment
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.PaymentResult
import com.scottyab.rootbeer.RootBeer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx2.asFlow
import timber.log.Timber

/**
 * A singleton, so one instance owns the shared state flows, the job list and the saved-reader
 * preferences; the dispatchers are passed on to the inherited callback-variant base.
 */
@Singleton
class GoSdkImpl @Inject constructor(
    private val context: Context,
    dispatchers: CoroutineDispatchers,
    private val configuration: GoSdkConfiguration,

    private val cardReaderManager: ICardReaderManager,
    private val initializeEmployeeMerchant: InitializeEmployeeMerchant,
    internal val paymentManager: PaymentManager,
    private val merchantSettings: MerchantSettings,
    private val cacheCurrentOrder: CacheCurrentOrder,
    private val saveOrder: SaveOrder,
    internal val captureSignature: CaptureSignature,
    internal val capturePayment: CapturePayment,
    internal val tipAdjustPayment: TipAdjustPayment,
    internal val closeCurrentBatch: CloseCurrentBatch,
    private val preferenceUtil: PreferenceUtil,
    private val oAuthManager: OAuthManager
) : GoSdkCallbackVariantsImpl(dispatchers), GoSdk {
    /**
     * Every executeAsync job, and the order save in toChargeRequest, runs in this IO scope; the
     * scope itself is not cancelled anywhere in this class, so jobs end only by finishing or by
     * being cancelled one at a time.
     */
    private val sdkScope = CoroutineScope(dispatchers.io)

    /** use this to coordinate operations using the connected reader devices */
    internal var activeReader: ReaderInfo? = null

    /**
     * Holds the latest charge or read-card job so cancelChargeCardReader can cancel it; each new
     * charge or read overwrites the previous reference.
     */
    internal var creditPaymentJob: Job? = null
    /**
     * Keeps reader operations from overlapping: chargeCardReader and readCard refuse to start
     * while it is true, readCard sets it, and both readCard's error handler and
     * cancelChargeCardReader clear it.
     */
    internal val chargeCardReaderIsInflight = MutableStateFlow(false)
    /**
     * Starts as NotReady with no error; initialize moves it to Initializing and then Ready, while
     * init failures, OAuth listener errors, logout and a failed token update put it back to
     * NotReady with an error.
     */
    internal val sdkState = MutableStateFlow<SdkState>(SdkState.NotReady())

    /**
     * replay = 1 lets a late observer see the last charge state; the 1000-slot extra buffer lets
     * tryEmit succeed without suspending unless 1000 values are still waiting for slow collectors.
     */
    internal val chargeCardReaderState =
        MutableSharedFlow<ChargeCardReaderState>(replay = 1, extraBufferCapacity = 1000)

    /**
     * Exposed to callers and also collected internally by the init block, which filters it through
     * ReaderDisconnectFlow.
     */
    internal val cardReaderStatusState =
        MutableSharedFlow<CardReaderStatus>(replay = 1, extraBufferCapacity = 1000)

    /**
     * readCard returns this flow, and because it replays one value, a new caller first sees the
     * last read state, which may come from an earlier read.
     */
    internal val readCardStatusState =
        MutableSharedFlow<ReadCardState>(replay = 1, extraBufferCapacity = 1000)

    /**
     * Guarded by synchronized(jobs) because jobs are added on the launching thread but removed
     * from completion handlers that may run on any thread.
     */
    private val jobs: MutableList<Job> = ArrayList()

    /**
     * Assigned in init after the OAuth collector is launched, which is why that collector's error
     * handler checks isInitialized before cancelling it.
     */
    internal lateinit var initializationJob: Job

    /**
     * Order matters: the OAuth collector starts first so events during setup are seen, initialize
     * follows, then status collection and the optional reconnect that waits for readiness.
     */
    init {
        executeAsync(
            onError = { error ->
                Timber.e("oAuth listener error: $error")
                val errorState = sdkState.value as? SdkState.NotReady
                if (errorState?.error == null) {
                    // Only the first error is kept: a NotReady that already carries an error is
                    // not overwritten by later listener errors.
                    sdkState.value = SdkState.NotReady(error)
                }
                if (this::initializationJob.isInitialized && initializationJob.isActive) {
                    // Stops a setup still in progress; a job that has not been assigned yet, or
                    // has already finished, is left alone.
                    initializationJob.cancel()
                }
            }
        ) {
            Timber.d("Gosdk: Collecting oAuthManager events")
            // collectLatest cancels handling of the previous event when a newer one arrives, so
            // only the newest OAuth event is fully processed.
            oAuthManager.eventChannel.collectLatest(oAuthEventAction())
        }
        // The returned Job is what awaitInitialization joins, so connect and readCard wait on
        // exactly this run.
        initializationJob = initialize()
        executeAsync(
            onError = cardReaderStatusErrorHandler
        ) {
            // Runs for the life of sdkScope, feeding filtered reader status into the collector
            // built by cardReaderStatusCollector.
            cardReaderStatusState
                .filteredCardReaderStatus()
                .collect(cardReaderStatusCollector())
        }

        // Auto-reconnect is opt-in through configuration.
        if (configuration.reconnectLastConnectedReader) {
            executeAsync(
                onError = reconnectErrorHandler
            ) {
                // Suspends until sdkState first matches the predicate from
                // reconnectReadyPredicate, so reconnection never starts before that; if it never
                // matches, this job simply keeps waiting.
                sdkState.first(reconnectReadyPredicate)
                Timber.i("GoSdk reconnectLastConnectedReader")

                // Nothing happens when no reader is saved, for example after disconnect cleared
                // the preferences. Otherwise the Bluetooth service stream is subscribed on an IO
                // scheduler, observed on the main thread, and each emission is handed to the
                // reconnect callback for lastReader.
                getLastConnectedReader()?.let { lastReader ->
                    cardReaderManager.initBluetoothService()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(reconnectOnNext(lastReader))
                        .doOnError(reconnectOnError)
                        .subscribe()
                }
            }
        }
    }

    /**
     * Runs setup as one tracked job and returns it. Any failure ends in NotReady: a
     * CloverTransactionError is rewrapped as a SETUP generic error that keeps its message, and
     * other errors are stored unchanged.
     */
    private fun initialize(): Job {
        return executeAsync(
            onError = { error ->
                val cloverError = when (error) {
                    is CloverTransactionError -> CloverGenericError(
                        GenericErrorCode.SETUP,
                        error.message
                    )
                    else -> error
                }
                sdkState.value = SdkState.NotReady(cloverError)
                Timber.e("initialize Error: $cloverError")
            }
        ) {
            println("GoSdk init: $configuration")
            sdkState.value = SdkState.Initializing
            // Wall-clock start used for the duration logged once Ready is set.
            val start = System.currentTimeMillis()
            // A rooted device stops setup before any OAuth work, so sdkState ends as NotReady with
            // this exception.
            if (RootBeer(context).isRooted) {
                throw Exception("Rooted device detected")
            }

            oAuthManager.init()

            // The !! makes a missing token fail initialization with a NullPointerException right
            // after oAuthManager.init.
            val currentToken = oAuthManager.getToken()!!

            // onFailure rethrows, so a failed employee or merchant load aborts before Ready is set
            // and reaches the onError above.
            initializeEmployeeMerchant
                .getResult(currentToken)
                .onFailure {
                    Timber.e(it, "InitializeEmployeeMerchant failed")
                    throw it
                }

            // For example, a start of 1000 ms and a current time of 1350 ms give a logged duration
            // of 350 ms.
            val duration = (System.currentTimeMillis() - start).toDuration(DurationUnit.MILLISECONDS)
            sdkState.value = SdkState.Ready
            Timber.i("GoSdk initialization took $duration")
        }
    }

    /**
     * join returns whether setup succeeded, failed or was cancelled and does not rethrow, so
     * callers cannot assume Ready after this returns; initializationJob is always assigned by the
     * end of init.
     */
    internal suspend fun awaitInitialization() {
        initializationJob.join()
    }

    // ---------------------------------------------------------------------------------------------
    // sdk status fn's

    /** observe the state of the GoSdk distributed through events, errors and responses */
    override fun observeSdkStatus(): StateFlow<SdkState> = sdkState.asStateFlow()

    /**
     * Cold flow: nothing runs until it is collected. On a rooted device it sends one fatal
     * ROOTED_DEVICE error and closes without throwing; otherwise it launches the reversal job and
     * keeps the channel open until it closes or the collector cancels.
     */
    override fun requestReversal(request: ReversalRequest): Flow<ReversalPaymentState> = callbackFlow {
        val emitState = reversalEmitState()
        // Trust errors
        if (RootBeer(context).isRooted) {
            emitState(
                ReversalPaymentState.OnReversalPaymentError(
                    CloverGenericError(
                        GenericErrorCode.ROOTED_DEVICE,
                        "Rooted device detected",
                        Severity.FATAL
                    )
                )
            ).also {
                close() // silently close, meaning exit without throwing error
            }
            // The early return skips awaitClose; callbackFlow accepts that only because the
            // channel was already closed, and without close() it would fail with an
            // IllegalStateException.
            return@callbackFlow
        }

        val reversalJob = executeAsync(
            onError = requestPaymentReversalError(emitState),
            action = requestPaymentReversalAction(request, emitState)
        )

        // Suspends the producer; when the channel closes or the collector goes away, the action
        // from cancelReversalJob receives reversalJob.
        awaitClose(cancelReversalJob(reversalJob))
    }

    /**
     * Same shape as requestReversal: a rooted-device check that closes early, one tracked job, and
     * awaitClose handing the job to its close action.
     */
    override fun sendReceipt(request: SendReceiptRequest): Flow<SendReceiptState> = callbackFlow {
        val emitState = sendReceiptEmitState()

        if (RootBeer(context).isRooted) {
            emitState(
                SendReceiptState.OnSendReceiptError(
                    CloverGenericError(
                        GenericErrorCode.ROOTED_DEVICE,
                        "Rooted device detected",
                        Severity.FATAL
                    )
                )
            ).also {
                close()
            }
            return@callbackFlow
        }

        val sendReceiptJob = executeAsync(
            onError = sendReceiptError(emitState),
            action = sendReceiptAction(request, emitState)
        )

        awaitClose(cancelSendReceiptJob(sendReceiptJob))
    }

    /**
     * Refuses first on a rooted device, then with hasInflightChargeCardReaderRequestError when a
     * charge or read is already running; both send one error and close without throwing.
     */
    override fun chargeCardReader(charge: PayRequest): Flow<ChargeCardReaderState> = callbackFlow {
        val emitState = chargeCardReaderEmitState()

        if (RootBeer(context).isRooted) {
            emitState(ChargeCardReaderState.OnPaymentError(
                CloverGenericError(
                    GenericErrorCode.ROOTED_DEVICE,
                    "Rooted device detected",
                    Severity.FATAL
                )
            )).also {
                close() // silently close, meaning exit without throwing error
            }
            return@callbackFlow
        }

        // The flag is only read here, not set; nothing in this method marks a charge as in flight.
        if (chargeCardReaderIsInflight.value) {
            emitState(ChargeCardReaderState.OnPaymentError(hasInflightChargeCardReaderRequestError)).also {
                close() // silently close, meaning exit without throwing error
            }
            return@callbackFlow
        }

        // Stored in creditPaymentJob so cancelChargeCardReader can cancel this charge.
        creditPaymentJob = executeAsync(
            onError = chargeCardReaderErrorHandler(emitState),
            action = chargeCardReaderAction(charge, emitState)
        )

        // When collection stops, the action from chargeCardReaderOnClose runs; it is given this
        // instance, not the job.
        awaitClose(chargeCardReaderOnClose())
    }

    /**
     * Read-only view of the shared charge state; new observers get the last value replayed.
     */
    override fun observeChargeCardReaderState(): SharedFlow<ChargeCardReaderState> = chargeCardReaderState.asSharedFlow()

    override fun observeReadCardReaderState(): SharedFlow<ReadCardState> = readCardStatusState.asSharedFlow()

    @Throws(PaymentError::class)
    fun cancelChargeCardReader() {
        with(chargeCardReaderIsInflight) {
            if (value) {
                // Logs the last replayed charge state, or null if none has been emitted yet.
                Timber.d("cancelChargeCardReader: ${chargeCardReaderState.replayCache.lastOrNull()}")
                paymentManager.cancelReaderTransaction()
                creditPaymentJob?.cancel()
                value = false
                // tryEmit never suspends; with the 1000-slot buffer it can fail only when that
                // buffer is full, and its result is not checked.
                chargeCardReaderState.tryEmit(
                    ChargeCardReaderState.OnPaymentError(chargeCardReaderRequestCancelledError)
                )
            } else {
                Timber.e("cancelChargeCardReader: chargeCardReaderInflight is false")
            }
        }
    }

    /**
     * Unlike requestReversal, success and error go to separate handlers built with the producer
     * scope, and the action returns the captured Payment that the success handler receives.
     */
    override fun capture(request: CaptureRequest): Flow<CaptureState> = callbackFlow {
        val emitState = captureEmitState()

        // Trust errors
        if (RootBeer(context).isRooted) {
            emitState(
                CaptureState.OnError(
                    CloverGenericError(
                        GenericErrorCode.ROOTED_DEVICE,
                        "Rooted device detected",
                        Severity.FATAL
                    )
                )
            ).also { close() }

            return@callbackFlow
        }

        // Tracked like every executeAsync job; awaitClose below passes it to cancelCaptureJob.
        val captureJob = executeAsync(
            onSuccess = captureOnSuccess(emitState),
            onError = captureOnError(emitState),
            action = captureAction(request)
        )

        awaitClose(cancelCaptureJob(captureJob))
    }

    /**
     * Same pattern as capture, except that the request is also given to the success handler and
     * the action returns nothing.
     */
    override fun tipAdjust(request: TipAdjustRequest): Flow<TipAdjustState> = callbackFlow {
        val emitState = tipAdjustEmitState()
        if (RootBeer(context).isRooted) {
            emitState(
                TipAdjustState.OnError(
                    CloverGenericError(
                        GenericErrorCode.ROOTED_DEVICE,
                        "Rooted device detected",
                        Severity.FATAL
                    )
                )
            ).also { close() }

            return@callbackFlow
        }

        val tipAdjustJob = executeAsync(
            onSuccess = tipAdjustOnSuccess(emitState, request),
            onError = tipAdjustOnError(emitState),
            action = tipAdjustAction(request)
        )

        awaitClose(cancelTipAdjustJob(tipAdjustJob))
    }

    /**
     * Converts the Rx reader scan to a flow; flowOn moves the upstream work onto the IO dispatcher
     * while the caller's context collects it.
     */
    override fun scanForReaders(): Flow<ReaderInfo> {
        return cardReaderManager
            .scanForReaders()
            .asFlow()
            .flowOn(dispatchers.io)
    }

    /**
     * Shares the same replaying status flow the init block collects internally.
     */
    override fun observeCardReaderStatus(): SharedFlow<CardReaderStatus> {
        return cardReaderStatusState.asSharedFlow()
    }

    /**
     * Fire-and-forget: the job waits for setup, then calls connectReader, which launches a second
     * job; failures of this outer job only reach connectErrorHandler.
     */
    override fun connect(readerInfo: ReaderInfo) {
        Timber.i("GoSdk connect")
        executeAsync(
            onError = connectErrorHandler
        ) {
            awaitInitialization()

            Timber.d("GoSdk connectReader")
            connectReader(readerInfo)
        }
    }

    @Throws(InterruptedException::class)
    override fun getSettingValue(settingName: MerchantSettingName): String? {
        var settingValue: String? = null
        runBlocking {
            settingValue = getMerchantSettingValue(settingName)
        }
        return settingValue
    }

    /**
     * Boolean counterpart of getSettingValue, blocking in the same way.
     */
    @Throws(InterruptedException::class)
    override fun getSettingValueInBoolIfPossible(settingName: MerchantSettingName): Boolean? {
        var settingValue: Boolean? = null
        runBlocking {
            settingValue = getMerchantSettingValueInBool(settingName)
        }
        return settingValue
    }

    /**
     * Returns null without asking for details when there is no logged-in session.
     */
    override suspend fun getMerchantDetails(): MerchantDetails? {
        Timber.d("getMerchantDetails")
        return if (isLoggedIn()) {
            initializeEmployeeMerchant.getMerchantDetails()
        } else {
            null
        }
    }

    // ---------------------------------------------------------------------------------------------
    // non-public (internal) variants

    internal suspend fun getMerchantSettingValue(settingName: MerchantSettingName): String? {
        // Runs the lookup on Dispatchers.Default in a fresh scope and waits for it. sdkState is
        // read once when the lookup starts, so a later state change does not stop it; a new
        // MerchantSettingsManager wraps merchantSettings on each call.
        return CoroutineScope(Dispatchers.Default).async {
            if (sdkState.value is SdkState.Ready) {
                MerchantSettingsManager(merchantSettings)
                    .getSettingValue(settingName)
            } else {
                null
            }
        }.await()
    }

    /**
     * Same shape as getMerchantSettingValue, using the manager's Boolean lookup; null while not
     * Ready.
     */
    internal suspend fun getMerchantSettingValueInBool(settingName: MerchantSettingName): Boolean? {
        return CoroutineScope(Dispatchers.Default).async {
            if (sdkState.value is SdkState.Ready) {
                MerchantSettingsManager(merchantSettings)
                    .getSettingValueInBoolIfPossible(settingName)
            } else {
                null
            }
        }.await()
    }

    // ---------------------------------------------------------------------------------------------
    // shared implementations between callback and coroutine/flow variants

    /** connect to given device */
    internal fun connectReader(readerInfo: ReaderInfo) {
        // A monotonic mark, so the connect time the collector measures is not affected by
        // wall-clock changes.
        val startTime = TimeSource.Monotonic.markNow()
        executeAsync(
            onError = connectReaderErrorHandler
        ) {
            with(activeReader) {
                // Connects only when no reader is active or the active one has a different
                // Bluetooth identifier. For example, with A active, a request for A does nothing,
                // while a request for B disconnects A and then connects B. Two readers whose
                // identifiers are both null count as the same.
                if (this == null || bluetoothIdentifier != readerInfo.bluetoothIdentifier) {
                    if (this != null) {
                        Timber.i("already connecting/connected to $this, disconnecting first")
                        // disconnect launches its own job and clears the saved reader; it is not
                        // awaited, so the new connection starts at once.
                        disconnect(this)
                    }

                    Timber.d("Connecting to $readerInfo")

                    // Set before connecting so a second request for the same reader is ignored
                    // while this connection is still being made.
                    activeReader = readerInfo
                    // collect keeps this job alive for as long as the status stream runs; stream
                    // errors go to the catch built from connectReaderCatch for this reader.
                    cardReaderManager
                        .connect(readerInfo)
                        .asFlow()
                        .catch(connectReaderCatch(readerInfo))
                        .collect(connectReaderCollector(startTime, readerInfo))
                } else {
                    Timber.i("already connecting/connected to $this, no further action")
                }
            }
        }
    }

    /**
     * Clears the saved reader first, so even a failed disconnect stops auto-reconnect on the next
     * start. activeReader is not changed in this method.
     */
    override fun disconnect(readerInfo: ReaderInfo) {
        Timber.i("GoSdk disconnect")
        executeAsync(
            onError = disconnectErrorHandler
        ) {
            clearReaderInfo()

            cardReaderManager
                .disconnect(readerInfo)
                .asFlow()
                .flowOn(dispatchers.io)
                .collect(disconnectCollector(readerInfo))
        }
    }

    /**
     * Null serial, Bluetooth id or name are saved as empty strings, which the all-empty check in
     * getLastConnectedReader treats like absent keys.
     */
    internal fun storeReaderInfo(readerInfo: ReaderInfo) {
        preferenceUtil.saveString(READER_TYPE_PREFKEY, readerInfo.readerType.toString())
        preferenceUtil.saveString(SERIAL_NUMBER_PREFKEY, readerInfo.serialNo ?: "")
        preferenceUtil.saveString(BLUETOOTH_ID_PREFKEY, readerInfo.bluetoothIdentifier ?: "")
        preferenceUtil.saveString(BLUETOOTH_NAME_PREFKEY, readerInfo.bluetoothName ?: "")
    }

    private fun clearReaderInfo() {
        preferenceUtil.remove(READER_TYPE_PREFKEY)
        preferenceUtil.remove(SERIAL_NUMBER_PREFKEY)
        preferenceUtil.remove(BLUETOOTH_ID_PREFKEY)
        preferenceUtil.remove(BLUETOOTH_NAME_PREFKEY)
    }

    /**
     * Returns null only when all four values are absent or empty. Otherwise readerType must be a
     * ReaderType constant name: valueOf throws IllegalArgumentException for any other string,
     * including an empty type while another key is set. Empty serial, id or name values are passed
     * on as empty strings, not null.
     */
    private fun getLastConnectedReader(): ReaderInfo? {
        val readerType = preferenceUtil.getStringValue(READER_TYPE_PREFKEY) ?: ""
        val serialNo = preferenceUtil.getStringValue(SERIAL_NUMBER_PREFKEY)
        val bluetoothId = preferenceUtil.getStringValue(BLUETOOTH_ID_PREFKEY)
        val bluetoothName = preferenceUtil.getStringValue(BLUETOOTH_NAME_PREFKEY)

        val readerInfo = if (readerType.isEmpty() &&
            serialNo.isNullOrEmpty() &&
            bluetoothId.isNullOrEmpty() &&
            bluetoothName.isNullOrEmpty()) {
            null
        } else {
            ReaderInfo.createReaderInfo(
                ReaderInfo.ReaderType.valueOf(readerType),
                false,
                serialNo,
                bluetoothId,
                bluetoothName
            )
        }

        return readerInfo
    }

    // ---------------------------------------------------------------------------------------------

    override fun closeout(): Flow<CloseoutState> = callbackFlow {
        // This flow has no rooted-device check. The success and error handlers are built with the
        // producer scope, and when collection stops awaitClose passes the job to
        // cancelCloseoutJob.
        val closeoutJob = executeAsync(
            onSuccess = closeoutOnSuccess(),
            onError = closeoutOnError(),
            action = closeoutAction()
        )

        awaitClose(cancelCloseoutJob(closeoutJob))
    }

    /**
     * Returns a hot flow instead of a cold one. A rooted device or an operation in flight yields a
     * one-value StateFlow holding the error; otherwise it sets the in-flight flag, launches the
     * read as creditPaymentJob and returns the shared readCardStatusState fed by the read
     * callbacks.
     */
    override fun readCard(): SharedFlow<ReadCardState> {
        if (RootBeer(context).isRooted) {
            return MutableStateFlow(
                ReadCardState.OnReadCardError(
                    CloverGenericError(
                        GenericErrorCode.ROOTED_DEVICE,
                        "Rooted device detected",
                        Severity.FATAL
                    )
                )
            ).asStateFlow()
        }

        if (chargeCardReaderIsInflight.value) {
            return MutableStateFlow(ReadCardState.OnReadCardError(hasInflightChargeCardReaderRequestError)).asStateFlow()
        }
        // Set before launching so a concurrent charge or read is refused; the error handler below
        // clears it again.
        chargeCardReaderIsInflight.value = true
        val onError: (CloverError) -> Unit = { error ->
            Timber.e("chargeCardReader Error: $error")
            chargeCardReaderIsInflight.value = false
            readCardStatusState.tryEmit(ReadCardState.OnReadCardError(error))
        }

        // Stored in creditPaymentJob, so cancelChargeCardReader cancels a read in the same way as
        // a charge.
        creditPaymentJob = executeAsync(
            onError = onError
        ) {
            // The read never starts before setup has finished, though setup may have failed.
            awaitInitialization()
            paymentManager.readCardData(
                onSelectCardApplication = readCardStartCallback,
                onCardReaderError = readCardOnErrorInfo(),
                onReadCardProgress = readCardOnProgress(),
                onError = readCardOnThrowable(),
                onReadCardComplete = readCardOnResponse()
            )
        }
        // Because this flow replays one value, a caller may first see the previous read's final
        // state before this read emits.
        return this.observeReadCardReaderState()
    }

    override suspend fun receivedOAuthCodeOrToken(uri: Uri) {
        // Pulls the code or token out of the redirect uri and hands the result to the OAuth
        // manager.
        oAuthManager.handleOAuthResponse(oAuthManager.extractFromUri(uri))
    }

    /**
     * Stores the token first, then reloads employee and merchant data with it. A failure sets
     * NotReady with a fatal UNKNOWN error, but success does not set Ready here.
     */
    override suspend fun updateToken(token: String) {
        oAuthManager.updateToken(token)

        initializeEmployeeMerchant
            .getResult(token)
            .onFailure { error ->
                Timber.e(error, "InitializeEmployeeMerchant failed")
                sdkState.value = SdkState.NotReady(
                    CloverGenericError(
                        GenericErrorCode.UNKNOWN,
                        "Unable to fetch Merchant and Employee info",
                        Severity.FATAL
                    )
                )
            }
    }

    override fun isLoggedIn(): Boolean {
        return oAuthManager.isLoggedIn()
    }

    /**
     * Always deletes the token; silent only skips publishing the UNAUTHORIZED NotReady state. It
     * then asks the reader manager for the connected reader and hands each reader emitted to the
     * collector built by logoutCollector, with stream errors going to a logging catch and the job
     * itself using the default handlers.
     */
    internal fun logout(silent: Boolean = false) {
        Timber.i("logout")

        oAuthManager.deleteToken()
        if (silent.not()) {
            sdkState.value = SdkState.NotReady(
                CloverGenericError(
                    GenericErrorCode.UNAUTHORIZED,
                    "Merchant has been logged out",
                    Severity.ERROR
                )
            )
        }

        executeAsync {
            cardReaderManager
                .getConnectedReader()
                .asFlow()
                .catch(logoutErrorHandler)
                .collect(logoutCollector())
        }
    }

    override fun logout() {
        // The public variant always publishes the logged-out state.
        logout(silent = false)
    }

    // ---------------------------------------------------------------------------------------------

    internal suspend fun PayRequest.toChargeRequest(): CaptureRequest2 {
        val order = createOrder()
        cacheCurrentOrder(order)
        sdkScope.launch {
            try {
                saveOrder.execute(order)
                Timber.d("[Charge-PERF] Order Saved")
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }

        // Read on every charge; the mapper gets the order id, this flag and the configured app id.
        val shouldUseOrderUUIDForInvoiceNumber = merchantSettings.shouldUseOrderUUIDForInvoiceNumber()
        return this.toChargeRequestMapper(order.id, shouldUseOrderUUIDForInvoiceNumber, configuration.appId)
    }

    /** records the payment issue for the given challenge type and answers the challenge handler */
    internal fun paymentChallengeOnAuthChallenge(
        challengeType: ChallengeType,
        paymentIssues: MutableList<PaymentIssueEnum>,
        authChallengeHandler: IAuthChallengeHandler
    ) {
        // Each known challenge type adds its PaymentIssueEnum to the caller's list right away,
        // before the answer is sent on a separate job, so the list already holds the issue when
        // this method returns. Undefined types, and types not matched below, add nothing to the
        // list.
        when (val paymentChallenge = challengeType.toPaymentChallengeType()) {
            is PaymentChallenge.Type.Undefined -> executeAsync(action = undefinedChallengeAction(authChallengeHandler))

            is PaymentChallenge.Type.DuplicatePayment -> {
                Timber.d("checkAndConfirmPaymentChallenges..DuplicatePayment")
                paymentIssues.add(PaymentIssueEnum.DUPLICATE_PAYMENT)
                executeAsync(action = duplicatePaymentAction(authChallengeHandler))
            }

            is PaymentChallenge.Type.AVSMismatch -> {
                Timber.d("checkAndConfirmPaymentChallenges..AVSMismatch")
                paymentIssues.add(PaymentIssueEnum.AVS_MISMATCH)
                executeAsync(action = avsMismatchAction(authChallengeHandler))
            }

            is PaymentChallenge.Type.CVVMismatch -> {
                Timber.d("checkAndConfirmPaymentChallenges..CVVMismatch")
                paymentIssues.add(PaymentIssueEnum.CVV_MISMATCH)
                executeAsync(action = cvvMismatchAction(authChallengeHandler))
            }

            is PaymentChallenge.Type.PartialAuth -> {
                Timber.d("checkAndConfirmPaymentChallenges..PartialAuth")
                paymentIssues.add(PaymentIssueEnum.PARTIAL_PAYMENT)
                executeAsync(action = partialAuthAction(authChallengeHandler))
            }

            else -> {
                Timber.d("???What paymentChallenge could it be??? $paymentChallenge")
                executeAsync(action = unknownChallengeAction(authChallengeHandler))
            }
        }
    }

    /**
     * Converts the result once, then either confirms the challenges one at a time and only
     * afterwards verifies the CVM, or goes straight to CVM verification when there are none. A
     * null request yields no challenges.
     */
    internal fun checkAndConfirmPaymentChallenges(
        isCardPresent: Boolean,
        orderId: String,
        request: PayRequest?,
        paymentResult: PaymentResult,
        onPaymentChallenge: (PaymentChallenge) -> Unit,
        onPaymentError: (CloverError) -> Unit,
        onPaymentComplete: (PayResponse) -> Unit
    ) {
        Timber.d("checkAndConfirmPaymentChallenges")
        val payResponse = paymentResult.toPayResponse()

        // Called with no arguments, listOfNotNull() is just an empty list.
        val challenges = request?.let { request ->
            paymentResult.payment.getChallengeTypes(request)
        } ?: listOfNotNull()

        // Wrapped in a lambda so the challenge chain can call it as its completion once every
        // challenge has been dealt with.
        val verifyCvm = { verifyCVM(
            isCardPresent,
            orderId,
            payResponse,
            onPaymentChallenge,
            onPaymentError,
            onPaymentComplete
        ) }

        Timber.d("payResponse: $payResponse")

        // Check if transaction requires a challenge
        if (challenges.isNotEmpty()) {
            Timber.d("Found ${challenges.size} challenge types to confirm: $challenges")
            confirmPaymentChallenges(
                orderId,
                payResponse,
                challenges,
                onPaymentChallenge,
                onPaymentError,
                verifyCvm
            )
        } else {
            verifyCvm()
        }
    }

    /** confirm challenges, go for verifyCVM after */
    internal fun confirmPaymentChallenges(
        orderId: String,
        payResponse: PayResponse,
        unprocessedChallengeTypes: List<PaymentChallenge.Type>,
        onPaymentChallenge: (PaymentChallenge) -> Unit,
        onPaymentError: (CloverError) -> Unit,
        onChallengesComplete: () -> Unit
    ) {
        // Handles one challenge per call: the first type is offered to the caller, onProceed goes
        // on through challengeCompletion with the full list and the current type, and onCancel
        // voids the payment using that type's void reason. For [DuplicatePayment, AVSMismatch]
        // this call offers only DuplicatePayment. An empty list throws IllegalArgumentException,
        // which checkAndConfirmPaymentChallenges avoids by checking isNotEmpty first.
        require(unprocessedChallengeTypes.isNotEmpty())
        val currentChallengeType = unprocessedChallengeTypes.first()

        Timber.d("Confirming next challenge: $currentChallengeType")
        val paymentChallenge = createPaymentChallenge(
            currentChallengeType,
            onCancel = {
                voidPayment(
                    orderId,
                    payResponse,
                    currentChallengeType,
                    voidPaymentCompletion(onPaymentError, currentChallengeType)
                )
            },
            onProceed = challengeCompletion(
                unprocessedChallengeTypes,
                currentChallengeType,
                onChallengesComplete,
                orderId,
                payResponse,
                onPaymentChallenge,
                onPaymentError
            )
        )
        // Nothing further happens here; the flow continues only when the caller invokes proceed or
        // cancel on the challenge.
        onPaymentChallenge(paymentChallenge)
    }

    /**
     * Attaches the order to the payment, prepares the signature callbacks, then asks
     * paymentManager to verify the cardholder method; the result handler then either completes the
     * payment or raises a signature challenge using these callbacks. A null payment throws
     * NullPointerException before any of this.
     */
    private fun verifyCVM(
        isCardPresent: Boolean,
        orderId: String,
        payResponse: PayResponse,
        onPaymentChallenge: (PaymentChallenge) -> Unit,
        onPaymentError: (CloverError) -> Unit,
        onPaymentComplete: (PayResponse) -> Unit
    ) {
        Timber.d("Add Order $orderId")

        val payment = payResponse.payment!!
        // Changes the payment held inside payResponse, so every later callback given payResponse
        // sees the order reference.
        payment.order = Reference(orderId)

        // A mutable holder given both to the signature-capture callback and to the CVM result
        // handler, so both work on the same stroke list.
        val signatureStrokes = Ref.ObjectRef<List<Array<IntArray>>?>()
        val signatureCaptureRequired = createSignatureRequiredCapturer(
            signatureCaptureRequiredCallback(signatureStrokes)
        )

        val onSignatureWasNotCaptured = signatureNotCapturedCallback(onPaymentError)

        // Cancelling the signature voids the payment with the signature challenge type and then
        // reports that no signature was captured.
        val onSignatureCaptureCancel = {
            voidPayment(
                orderId,
                payResponse,
                signatureCaptureRequired,
                onSignatureWasNotCaptured
            )
        }

        // A null signature reports that no signature was captured but does not void the payment,
        // unlike cancelling.
        val onSignatureCaptureProceed = { signature: List<Array<IntArray>>? ->
            if (signature != null) {
                // Needs both the payment and its id to be non-null; on success the original
                // payResponse is completed.
                captureSignature(
                    payResponse.payment!!.id!!,
                    orderId,
                    signature,
                    onPaymentError,
                    signatureCapturedCallback(onPaymentComplete, payResponse)
                )
            } else {
                onSignatureWasNotCaptured()
            }
        }

        val onCvmResult = cvmResultCallback(
            signatureCaptureRequired,
            onPaymentChallenge,
            onPaymentComplete,
            payResponse,
            onSignatureCaptureCancel,
            onSignatureCaptureProceed,
            signatureStrokes
        )

        // Errors raised while verifying go to onPaymentError.
        executeAsync(
            onError = onPaymentError
        ) {
            paymentManager.verifyCVM(isCardPresent, payResponse.payment!!.toSdkPayment(), onCvmResult)
        }
    }

    /**
     * Returns the launched job; the success wrapper runs onSuccess after the signature upload
     * action succeeds.
     */
    private fun captureSignature(
        paymentId: String,
        orderId: String,
        signatureStrokes: List<Array<IntArray>>,
        onError: (CloverError) -> Unit,
        onSuccess: () -> Unit
    ): Job {
        return executeAsync(
            onSuccess = captureSignatureOnSuccess(onSuccess),
            onError = onError,
            action = captureSignatureAction(paymentId, orderId, signatureStrokes)
        )
    }

    /**
     * The completion handler is given to the job as onComplete, while errors go only to
     * voidPaymentErrorHandler; a null payment id throws NullPointerException inside the job.
     */
    private fun voidPayment(
        orderId: String,
        payResponse: PayResponse,
        challengeType: PaymentChallenge.Type,
        onComplete: () -> Unit
    ) {
        executeAsync<VoidResponse?>(
            onError = voidPaymentErrorHandler,
            onComplete = onComplete
        ) {
            paymentManager.voidPayment(
                orderId,
                payResponse.payment?.id!!,
                challengeType.toVoidReason()
            )
        }
    }

    /**
     * Most asynchronous steps in this class go through here: it launches on sdkScope, adds the job
     * to jobs and removes it again on completion. Handler routing happens in runExecuteAsync,
     * through the block built by executeAsyncJob.
     */
    internal fun <T> executeAsync(
        onSuccess: (T) -> Unit = defaultOnSuccess,
        onError: (CloverError) -> Unit = defaultOnError,
        onComplete: () -> Unit = defaultOnComplete,
        action: suspend () -> T
    ) = sdkScope.launch(
        block = executeAsyncJob(action, onSuccess, onComplete, onError)
    ).also { job ->
        synchronized(jobs) { jobs.add(job) }
        // Registered after the add, so even a job that has already finished removes itself,
        // because invokeOnCompletion then runs at once; it also fires on failure and cancellation.
        job.invokeOnCompletion { synchronized(jobs) { jobs.remove(job) } }
    }

    // ---------------------------------------------------------------------------------------------
    // the handlers each job runs with

    private val defaultOnSuccess: (Any?) -> Unit get() = ExecuteAsyncSuccessLogger
    /**
     * The defaults are read through getters, so each executeAsync call picks up the handler object
     * at that moment.
     */
    private val defaultOnError: (CloverError) -> Unit get() = ExecuteAsyncErrorLogger
    private val defaultOnComplete: () -> Unit get() = ExecuteAsyncNoOp
    /**
     * Wraps the action and the three handlers into the coroutine body that executeAsync launches.
     */
    private fun <T> executeAsyncJob(
        action: suspend () -> T,
        onSuccess: (T) -> Unit,
        onComplete: () -> Unit,
        onError: (CloverError) -> Unit
    ): suspend CoroutineScope.() -> Unit = { runExecuteAsync(action, onSuccess, onComplete, onError) }

    /**
     * The OAuth event handler receives this instance and is used as collectLatest's action.
     */
    private fun oAuthEventAction(): suspend (CloverError) -> Unit = OAuthErrorHandler(this)::invoke
    private val cardReaderStatusErrorHandler: (CloverError) -> Unit get() = ActiveReaderErrorLogger
    /**
     * An extension on the status flow; the wrapper gets both the upstream flow and this instance.
     */
    private fun Flow<CardReaderStatus>.filteredCardReaderStatus() = ReaderDisconnectFlow(this, this@GoSdkImpl)
    private fun cardReaderStatusCollector() = ActiveReaderResetCollector(this)
    private val reconnectErrorHandler: (CloverError) -> Unit get() = AutoReconnectErrorLogger
    private val reconnectReadyPredicate get() = IsReadyPredicate()
    /**
     * Adapts the reconnect callback for lastReader into an Rx Consumer for doOnNext.
     */
    private fun reconnectOnNext(lastReader: ReaderInfo) = Consumer(ReconnectLastReaderCallback(this, lastReader))
    private val reconnectOnError get() = Consumer(LastReaderConnectFailureLogger)

    /**
     * Each group below builds the emitter, error handler, action and close action for one public
     * flow; emitters wrap the ProducerScope so the handlers send into that callbackFlow's channel.
     */
    private fun ProducerScope<ReversalPaymentState>.reversalEmitState(): (ReversalPaymentState) -> ChannelResult<Unit> =
        ReversalStateEmitter(this)::invoke
    private fun requestPaymentReversalError(emitState: (ReversalPaymentState) -> ChannelResult<Unit>) = ReversalJobErrorHandler(emitState)
    /**
     * The action is a lambda that calls requestReversalJob with this instance, the request and the
     * emitter.
     */
    private fun requestPaymentReversalAction(request: ReversalRequest, emitState: (ReversalPaymentState) -> ChannelResult<Unit>): suspend () -> Unit =
        { requestReversalJob(this, request, emitState) }
    private fun cancelReversalJob(job: Job): () -> Unit = RequestReversalCloseAction(job)::invoke

    private fun ProducerScope<SendReceiptState>.sendReceiptEmitState() = SendReceiptEmitState(this)
    private fun sendReceiptError(emitState: (SendReceiptState) -> ChannelResult<Unit>) = SendReceiptJobErrorHandler(emitState)
    private fun sendReceiptAction(request: SendReceiptRequest, emitState: (SendReceiptState) -> ChannelResult<Unit>): suspend () -> Unit =
        { sendReceiptJob(this, request, emitState) }
    private fun cancelSendReceiptJob(job: Job) = SendReceiptCloseAction(job)

    /**
     * The emitter is exposed as a function reference with the same signature the other emitters
     * use.
     */
    private fun ProducerScope<ChargeCardReaderState>.chargeCardReaderEmitState(): (ChargeCardReaderState) -> ChannelResult<Unit> =
        ChargeCardReaderEmitState(this)::invoke
    /**
     * The charge error handler, action and close action all get this instance besides the emitter.
     */
    private fun chargeCardReaderErrorHandler(emitState: (ChargeCardReaderState) -> ChannelResult<Unit>) = ChargeCardReaderErrorHandler(this, emitState)
    private fun chargeCardReaderAction(charge: PayRequest, emitState: (ChargeCardReaderState) -> ChannelResult<Unit>): suspend () -> Unit =
        ChargeCardReaderContinuation(this, charge, emitState)::invoke
    private fun chargeCardReaderOnClose(): () -> Unit = ChargeCardReaderClose(this)::invoke

    private fun ProducerScope<CaptureState>.captureEmitState() = CaptureStateEmitter(this)
    private fun ProducerScope<CaptureState>.captureOnSuccess(emitState: (CaptureState) -> ChannelResult<Unit>) = CaptureCompleteHandler(emitState, this)
    private fun ProducerScope<CaptureState>.captureOnError(emitState: (CaptureState) -> ChannelResult<Unit>) = CaptureErrorHandler(emitState, this)
    /**
     * The captured Payment this returns is what the success handler receives.
     */
    private fun captureAction(request: CaptureRequest): suspend () -> Payment = CapturePaymentRunner(this, request)::invoke
    private fun cancelCaptureJob(job: Job) = CaptureCloseHandler(job)

    private fun ProducerScope<TipAdjustState>.tipAdjustEmitState() = TipAdjustEmitState(this)
    private fun ProducerScope<TipAdjustState>.tipAdjustOnSuccess(emitState: (TipAdjustState) -> ChannelResult<Unit>, request: TipAdjustRequest) =
        TipAdjustCaptureComplete(emitState, request, this)
    private fun ProducerScope<TipAdjustState>.tipAdjustOnError(emitState: (TipAdjustState) -> ChannelResult<Unit>) = TipAdjustCaptureError(emitState, this)
    /**
     * Returns Unit, which is what the tip-adjust success handler receives.
     */
    private fun tipAdjustAction(request: TipAdjustRequest): suspend () -> Unit = { tipAdjustCaptureJob(request) }
    private fun cancelTipAdjustJob(job: Job) = TipAdjustCloseAction(job)

    private val connectErrorHandler: (CloverError) -> Unit get() = ConnectErrorLogger::invoke
    private val connectReaderErrorHandler: (CloverError) -> Unit get() = ConnectReaderErrorLogger::invoke
    /**
     * A catch lambda with a FlowCollector receiver that forwards the throwable to a
     * ConnectReaderDisconnect built for this reader.
     */
    private fun connectReaderCatch(readerInfo: ReaderInfo): suspend FlowCollector<CardReaderStatus>.(Throwable) -> Unit =
        { ConnectReaderDisconnect(this@GoSdkImpl, readerInfo)(it) }
    /**
     * Gets the monotonic start mark so the collector can time the connection.
     */
    private fun connectReaderCollector(startTime: TimeSource.Monotonic.ValueTimeMark, readerInfo: ReaderInfo) =
        ReaderStatusCollector(startTime, this, readerInfo)
    private val disconnectErrorHandler: (CloverError) -> Unit get() = DisconnectErrorLogger
    private fun disconnectCollector(readerInfo: ReaderInfo) = DisconnectStatusCollector(this, readerInfo)

    private fun ProducerScope<CloseoutState>.closeoutOnSuccess(): (Unit) -> Unit = CloseoutJobOnComplete(this)::invoke
    private fun ProducerScope<CloseoutState>.closeoutOnError(): (CloverError) -> Unit = CloseoutJobOnError(this)::invoke
    /**
     * The batch action gets this instance; its Unit result goes to the success handler built from
     * the producer scope.
     */
    private fun closeoutAction(): suspend () -> Unit = CloseoutJobBatch(this)::invoke
    private fun cancelCloseoutJob(job: Job): () -> Unit = CloseoutJobCancel(job)::invoke

    /**
     * The getter returns a function reference to the object's invoke, so it carries no per-call
     * state.
     */
    private val readCardStartCallback: (List<ApplicationInfo>, SelectApplicationHandler) -> Unit get() = ReadCardSelectApplication::invoke
    /**
     * Each read-card callback gets this instance, which owns readCardStatusState and the in-flight
     * flag.
     */
    private fun readCardOnErrorInfo(): (ErrorInfo) -> Unit = ReadCardErrorInfoHandler(this)::invoke
    private fun readCardOnProgress(): (PaymentProgressEvent) -> Unit = ReadCardProgressHandler(this)::invoke
    private fun readCardOnThrowable(): (Throwable) -> Unit = ReadCardThrowableHandler(this)::invoke
    private fun readCardOnResponse(): (ReadCardResponse?) -> Unit = ReadCardCompleteHandler(this)::invoke

    /**
     * A new logger is created on every access to this getter.
     */
    private val logoutErrorHandler: suspend FlowCollector<ReaderInfo>.(Throwable) -> Unit get() = LogoutErrorLogger()::invoke
    private fun logoutCollector() = LogoutDisconnector<ReaderInfo>(this)

    /**
     * One builder per challenge kind, each wrapping the handler the payment client passed in and
     * used as the action of a separate job.
     */
    private fun undefinedChallengeAction(handler: IAuthChallengeHandler): suspend () -> Unit = PaymentChallengeCancelAction(handler)::invoke
    private fun duplicatePaymentAction(handler: IAuthChallengeHandler): suspend () -> Unit = PaymentChallengeProceedAction2(handler)::invoke
    private fun avsMismatchAction(handler: IAuthChallengeHandler): suspend () -> Unit = PaymentChallengeProceedAction3(handler)::invoke
    private fun cvvMismatchAction(handler: IAuthChallengeHandler): suspend () -> Unit = PaymentChallengeProceedAction4(handler)::invoke
    private fun partialAuthAction(handler: IAuthChallengeHandler): suspend () -> Unit = PaymentChallengeProceedAction5(handler)::invoke
    private fun unknownChallengeAction(handler: IAuthChallengeHandler): suspend () -> Unit = PaymentChallengeProceedAction6(handler)::invoke

    /**
     * Passed as the void's completion in onCancel, so it runs once the void for that challenge
     * type has ended.
     */
    private fun voidPaymentCompletion(onPaymentError: (CloverError) -> Unit, type: PaymentChallenge.Type): () -> Unit =
        ConfirmChallengeProceed(onPaymentError, type)::invoke
    /**
     * Bundles everything needed to move on from the current challenge: the full list, the current
     * type, the final completion and the callbacks.
     */
    private fun challengeCompletion(
        unprocessedChallengeTypes: List<PaymentChallenge.Type>,
        currentChallengeType: PaymentChallenge.Type,
        onChallengesComplete: () -> Unit,
        orderId: String,
        payResponse: PayResponse,
        onPaymentChallenge: (PaymentChallenge) -> Unit,
        onPaymentError: (CloverError) -> Unit
    ): () -> Unit = ConfirmChallengeNext(
        unprocessedChallengeTypes, currentChallengeType, onChallengesComplete, this, orderId, payResponse, onPaymentChallenge, onPaymentError
    )::invoke
    /**
     * Receives the shared stroke holder that cvmResultCallback also receives.
     */
    private fun signatureCaptureRequiredCallback(strokes: Ref.ObjectRef<List<Array<IntArray>>?>) = VerifyCvmStrokesCapture(strokes)
    private fun signatureNotCapturedCallback(onPaymentError: (CloverError) -> Unit) = VerifyCvmSignatureNotCaptured(onPaymentError)
    private fun signatureCapturedCallback(onPaymentComplete: (PayResponse) -> Unit, payResponse: PayResponse) =
        VerifyCvmPaymentComplete(onPaymentComplete, payResponse)
    /**
     * Gets the signature challenge type, both signature outcomes and the shared strokes, so it can
     * choose between completing and asking for a signature.
     */
    private fun cvmResultCallback(
        signatureCaptureRequired: PaymentChallenge.Type.SignatureCaptureRequired,
        onPaymentChallenge: (PaymentChallenge) -> Unit,
        onPaymentComplete: (PayResponse) -> Unit,
        payResponse: PayResponse,
        onSignatureCaptureCancel: () -> Unit,
        onSignatureCaptureProceed: (List<Array<IntArray>>?) -> Any?,
        strokes: Ref.ObjectRef<List<Array<IntArray>>?>
    ) = VerifyCvmResultHandler(
        signatureCaptureRequired, onPaymentChallenge, onPaymentComplete, payResponse, onSignatureCaptureCancel, onSignatureCaptureProceed, strokes
    )
    private fun captureSignatureOnSuccess(onSuccess: () -> Unit) = SignatureCaptureCallback(onSuccess)
    /**
     * The upload action gets this instance together with the payment id, order id and strokes.
     */
    private fun captureSignatureAction(paymentId: String, orderId: String, strokes: List<Array<IntArray>>) =
        CaptureSignatureBlock(paymentId, orderId, strokes, this)
    private val voidPaymentErrorHandler: (CloverError) -> Unit get() = VoidPaymentErrorLogger

    /**
     * Preference keys for the last connected reader; storeReaderInfo, clearReaderInfo and
     * getLastConnectedReader must keep using these same four keys.
     */
    companion object {
        const val READER_TYPE_PREFKEY = "READER_TYPE_PREFKEY"
        const val SERIAL_NUMBER_PREFKEY = "SERIAL_NUMBER_PREFKEY"
        const val BLUETOOTH_ID_PREFKEY = "BLUETOOTH_ID_PREFKEY"
        const val BLUETOOTH_NAME_PREFKEY = "BLUETOOTH_NAME_PREFKEY"
    }
}
