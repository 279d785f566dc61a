/*
 * Drives a card reader's lifecycle as Rx streams: finding readers through the Bluetooth service,
 * connecting, running firmware checks and updates until a ready status is reached, then
 * disconnecting or forgetting the reader. The configuration service is captured asynchronously in
 * init, and the Bluetooth service by scan or initBluetoothService. connect, configureRKI,
 * getDeviceInfo and isRKINeeded read these lateinit fields, so those fields must be assigned
 * first. connect emits Connecting, then listener statuses. A Connected status starts setupReader,
 * which checks BLE firmware, then SB firmware, then forces an SB check, then maps the result. The
 * internal state fields are reachable by the helpers that receive this manager.
 */
package com.calvotro.sdk.gosdk.service.handler

import android.content.Context
import android.os.RemoteException

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.flow.ConnectionChecker
import com.calvotro.payment.flow.DeviceDisconnector
import com.calvotro.payment.flow.DeviceInfoSync
import com.calvotro.payment.flow.FirmwareUpdater
import com.calvotro.payment.flow.TimeSyncFlow
import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.DeviceModel
import com.calvotro.sdk.gosdk.core.domain.model.ReaderError
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.IsSecureBoardTimeUpdateRequired
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.QueueProvisionReader
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.SaveSBLastUpdatedTime
import com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader.UpdateReaderRomMetadata
import com.calvotro.sdk.gosdk.service.CorePaymentsServices
import com.calvotro.sdk.gosdk.service.converter.ConverterUtil
import com.calvotro.sdk.v3.payment.client.handler.IDisposable
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2
import com.calvotro.sdk.v3.payment.client.service.BluetoothDeviceService
import com.calvotro.sdk.v3.payment.client.service.ConfigurationService
import com.obrelia.clovergo.reader.utils.BluetoothUtil

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.time.TimeSource

import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxCompletable

import timber.log.Timber

/**
 * Dependencies arrive partly through the constructor and partly by field injection, so the
 * lateinit collaborators below are usable only after the injector has filled them.
 */
class CloverReaderManagerImpl @Inject constructor(
    private val corePaymentsServices: CorePaymentsServices,
    internal val cardReaderDeviceManager: DeviceManager2,
    internal val cardReaderConfigManager: DeviceOperations,
    internal val context: Context,
) {
    /**
     * A non-null value together with a connected teaLeaf is what getConnectedCloverReader treats
     * as a connected reader; disconnect resets it to null.
     */
    internal var readerStatus: CardReaderStatus.Ready? = null
    /**
     * disconnect marks it as not connected and maps it to a ReaderInfo; clear sets it to null.
     */
    internal var teaLeaf: DeviceInfo2? = null
    /**
     * Set only by forgetReader, and only for a reader whose isConnected is true; nothing in this
     * class clears it.
     */
    internal var forgetReader: ReaderInfo? = null

    /**
     * Assigned from the init subscription; reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var configurationService: ConfigurationService
    /**
     * Assigned by scan or initBluetoothService; connect reads it directly and fails if neither has
     * emitted yet.
     */
    private lateinit var bluetoothService: BluetoothDeviceService

    /**
     * Each connect subscription overwrites this handle; disconnect and clear dispose it.
     */
    private var activateDeviceDisposable: IDisposable? = null
    private var bluetoothServiceDisposable: Disposable? = null
    private var configurationServiceDisposable: Disposable? = null

    @Inject
    lateinit var connect: ConnectionChecker

    @Inject
    lateinit var disconnect: DeviceDisconnector

    @Inject
    lateinit var runSecureBoardAnalytics: DeviceInfoSync

    @Inject
    lateinit var setSecureBoardTime: TimeSyncFlow

    @Inject
    lateinit var saveSBLastUpdatedTime: SaveSBLastUpdatedTime

    @Inject
    lateinit var queueProvisionReader: QueueProvisionReader

    @Inject
    internal lateinit var updateReaderRomMetadata: UpdateReaderRomMetadata

    @Inject
    lateinit var updateBleFirmware: FirmwareUpdater

    @Inject
    internal lateinit var shouldUpdateSbTime: IsSecureBoardTimeUpdateRequired

    /**
     * The subscription is kept so clear can dispose it, and every later emission replaces
     * configurationService.
     */
    init {
        configurationServiceDisposable = corePaymentsServices.configurationService()
            .asObservable()
            .subscribe { configurationService = it }
    }

    /**
     * Emits at most one ReaderInfo and then completes. If readerStatus is null or the device is
     * not connected, it completes empty. State is read at subscription time, and teaLeaf is copied
     * to tl so the check and the mapping use the same reference.
     */
    fun getConnectedCloverReader(): Observable<ReaderInfo> {
        return Observable.create { emitter ->
            val tl = teaLeaf
            if (readerStatus != null && tl?.isConnected() == true) {
                val mappedInfo = ConverterUtil.mapReaderInfo(tl)
                if (!emitter.isDisposed) {
                    emitter.onNext(mappedInfo)
                    emitter.onComplete()
                }
            } else {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * Caches each emitted service as a side effect, so a subscriber must receive one emission
     * before connect is called.
     */
    fun initBluetoothService(): Observable<BluetoothDeviceService> {
        return corePaymentsServices.bluetoothService()
            .asObservable()
            .doOnNext { bluetoothService = it }
    }

    /**
     * Each emitted service replaces the cached one and registers a fresh ScanDevicesListener that
     * feeds found readers into the emitter. scanAndConnect bounds the stream with timeout and
     * take(1).
     */
    fun scan(): Observable<ReaderInfo> {
        return corePaymentsServices.bluetoothService()
            .asObservable()
            .flatMap { btService ->
                bluetoothService = btService
                Observable.create { emitter ->
                    Timber.d("Scanning for clover card reader")
                    bluetoothService.registerListener(ScanDevicesListener(emitter))
                }
            }
    }

    fun connect(readerInfo: ReaderInfo): Observable<CardReaderStatus> {
        // Marked when connect is called, not when it is subscribed, so the time
        // DeviceStatusListener measures includes any delay before subscription.
        val start = TimeSource.Monotonic.markNow()
        return Observable.create<CardReaderStatus> { emitter ->
            activateDeviceDisposable = bluetoothService.sendRequest(
                ConverterUtil.mapTeaLeaf(readerInfo),
                DeviceStatusListener(start, this, emitter),
            )
        }
            .flatMap { status ->
                if (status is CardReaderStatus.Connected) {
                    // startWith places the Connected status ahead of the setup statuses. A full
                    // run therefore reads Connecting, Connected, then the statuses from
                    // setupReader.
                    setupReader(status.readerInfo).doOnComplete {
                        Timber.d("Setup Complete")
                    }
                        .startWith(Observable.just(status))
                } else {
                    Observable.just(status)
                }
            }
            .startWith(Observable.just(CardReaderStatus.Connecting))
    }

    /**
     * The bond is removed through BluetoothUtil whether or not the reader is connected; only a
     * connected reader is remembered.
     */
    fun forgetReader(readerInfo: ReaderInfo) {
        if (readerInfo.isConnected) {
            forgetReader = readerInfo
        }
        BluetoothUtil.getInstance().forgetReader(readerInfo.getBluetoothIdentifier())
    }

    /**
     * Runs on subscription and always clears readerStatus. With a known device, it disposes the
     * pending request, marks the device disconnected and returns its mapping. Otherwise it returns
     * a reader built from two empty strings.
     */
    fun disconnect(): Observable<ReaderInfo> {
        return Observable.fromCallable {
            val currentTeaLeaf = teaLeaf
            readerStatus = null
            if (currentTeaLeaf != null) {
                activateDeviceDisposable?.dispose()
                currentTeaLeaf.setConnected(false)
                ConverterUtil.mapReaderInfo(currentTeaLeaf)
            } else {
                ReaderInfo.createTeaLeafReaderType("", "")
            }
        }
    }

    /**
     * Only a Ready result from checkAndUpdateReaders goes on to forceUpdateSB565; any other status
     * passes straight to SetupReaderStatusMapper. The whole chain is subscribed on the io
     * scheduler.
     */
    private fun setupReader(readerInfo: ReaderInfo): Observable<CardReaderStatus> {
        val start = mutableListOf(TimeSource.Monotonic.markNow())
        return checkAndUpdateReaders(readerInfo)
            .flatMap { checkAndUpdateSBResult ->
                if (checkAndUpdateSBResult is CardReaderStatus.Ready) {
                    forceUpdateSB565(readerInfo)
                } else {
                    Observable.just(checkAndUpdateSBResult)
                }
            }
            .flatMap(
                SetupReaderStatusMapper(
                    marks = start,
                    manager = this,
                    readerInfo = readerInfo,
                )
            )
            .subscribeOn(Schedulers.io())
    }

    internal fun updateReaderRomMetadata(deviceInfo: DeviceInfo2): Completable {
        // onErrorComplete turns a failed metadata update into normal completion, so it never fails
        // the caller's chain.
        return rxCompletable {
            Timber.d("update Reader Rom Metadata")
            updateReaderRomMetadata.getResult(ConverterUtil.mapReaderInfo(deviceInfo))
        }.onErrorComplete()
    }

    internal fun checkDeviceStatus(deviceInfo: DeviceInfo2): Completable {
        // deviceInfo goes to TamperAndProvisionCheck both as the emitted value and as a
        // constructor argument.
        return Single.just(deviceInfo)
            .flatMapCompletable(TamperAndProvisionCheck(deviceInfo, this))
    }

    internal fun provisionDevice(deviceInfo: DeviceInfo2): Completable {
        // As with metadata, provisioning errors are swallowed by onErrorComplete.
        return rxCompletable {
            Timber.d("provision device.")
            queueProvisionReader.getResult(
                QueueProvisionReader.Params(
                    serialNo = deviceInfo.serialNumber,
                    chipUid = deviceInfo.chipUid
                )
            )
        }.onErrorComplete()
    }

    internal fun runSecureBoardAnalytics(): Completable {
        // The sync errors are ignored, but if checkConnected fails the whole Completable fails and
        // the DeviceDisconnector step is skipped, because andThen runs only after success.
        return connect.checkConnected().flatMapCompletable {
            Timber.d("Run Secure board analytics.")
            runSecureBoardAnalytics.syncDevices(null, 0).onErrorComplete()
        }.andThen(disconnect.disconnect())
    }

    internal fun setSBTime(readerInfo: ReaderInfo): Completable {
        // Emissions that SbTimeLogger rejects produce no update, and the Completable simply
        // completes.
        return shouldUpdateSbTime(readerInfo.getBluetoothIdentifier())
            .asObservable()
            .filter(SbTimeLogger)
            .flatMapCompletable(SbTimeUpdate(readerInfo, this))
    }

    private fun updateBLEFirmware(): Observable<AidInfo.UpdateProgress> {
        Timber.d("updateBLEFirmware")
        // An UpdateException clears local state through disconnect, ignoring its errors, then
        // fails with a ReaderError. Any other error becomes a NO_UPDATE progress, so setup carries
        // on.
        return updateBleFirmware.updateDevice(DeviceModel.C600)
            .onErrorResumeNext { throwable: Throwable ->
                Timber.e(throwable, "Error while checking/updating BLE firmware")
                if (throwable is AidInfo.UpdateException) {
                    disconnect().ignoreElements().onErrorComplete()
                        .andThen(Observable.error(mapFirmwareErrorEvent(throwable)))
                } else {
                    Observable.just(
                        AidInfo.UpdateProgress(AidInfo.UpdateStep.NO_UPDATE)
                    )
                }
            }
    }

    private fun updateSBFirmware(): Observable<AidInfo.UpdateProgress> {
        Timber.d("updateSBFirmware")
        // checkConnected must succeed before the SB update starts. The terminal steps NO_UPDATE
        // and PROCESS_COMPLETED disconnect the device session before the step is emitted.
        return connect.checkConnected()
            .flatMapObservable { updateBleFirmware.updateDevice(DeviceModel.C600_SB) }
            .flatMap { progress ->
                if (progress.step == AidInfo.UpdateStep.NO_UPDATE ||
                    progress.step == AidInfo.UpdateStep.PROCESS_COMPLETED
                ) {
                    disconnect.disconnect()
                        .andThen(Observable.just(progress))
                } else {
                    Observable.just(progress)
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                Timber.e(throwable, "Error while checking/updating SB firmware")
                if (throwable is AidInfo.UpdateException) {
                    // disconnect.disconnect() is the injected DeviceDisconnector, while
                    // disconnect() is this class's method that clears local reader state; both run
                    // before the mapped error.
                    disconnect.disconnect()
                        .andThen(disconnect().ignoreElements().onErrorComplete())
                        .andThen(Observable.error(mapFirmwareErrorEvent(throwable)))
                } else {
                    Observable.just(
                        AidInfo.UpdateProgress(AidInfo.UpdateStep.NO_UPDATE)
                    )
                }
            }
    }

    /**
     * Unlike the two update methods, every error here is rethrown after both disconnects. Only an
     * UpdateException is converted to a ReaderError. If the chain emits nothing, Ready is
     * returned.
     */
    private fun forceUpdateSB565(readerInfo: ReaderInfo): Observable<CardReaderStatus> {
        Timber.i("Checking if SB v565 and forcing update if true")
        return connect.checkConnected()
            .flatMapObservable {
                // When no connected device passes BleDeviceFilter, the stream fails with
                // BondingException instead of completing empty.
                cardReaderDeviceManager.connectedDevices
                    .asObservable()
                    .filter(BleDeviceFilter)
                    .switchIfEmpty(Observable.error(BondingException()))
                    .flatMap(SbFirmwareCheck(this))
            }
            .flatMap { updateSBFirmwareResult ->
                if (
                    updateSBFirmwareResult.step == AidInfo.UpdateStep.NO_UPDATE ||
                    updateSBFirmwareResult.step == AidInfo.UpdateStep.PROCESS_COMPLETED
                ) {
                    disconnect.disconnect()
                        .andThen(Observable.just(updateSBFirmwareResult))
                } else {
                    Observable.just(updateSBFirmwareResult)
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                Timber.e(throwable, "Error while checking/updating SB firmware")
                disconnect.disconnect()
                    .andThen(disconnect().ignoreElements().onErrorComplete())
                    .andThen(
                        Observable.error(
                            if (throwable is AidInfo.UpdateException) {
                                mapFirmwareErrorEvent(throwable)
                            } else {
                                throwable
                            }
                        )
                    )
            }
            .flatMap(SbForceUpdateStatusMapper(readerInfo))
            .switchIfEmpty(Observable.just(CardReaderStatus.Ready(readerInfo)))
    }

    /**
     * Only LOW_BATTERY keeps its own error type; every other reason becomes
     * FIRMWARE_UPDATE_FAILED. The exception message is carried through unchanged.
     */
    private fun mapFirmwareErrorEvent(exception: AidInfo.UpdateException): ReaderError {
        return when (exception.reason) {
            AidInfo.UpdateFailureReason.LOW_BATTERY -> {
                ReaderError(ReaderError.ErrorType.LOW_BATTERY, exception.message)
            }
            else -> {
                ReaderError(ReaderError.ErrorType.FIRMWARE_UPDATE_FAILED, exception.message)
            }
        }
    }

    /**
     * Updates the BLE and SB firmware if needed.
     */
    private fun checkAndUpdateReaders(readerInfo: ReaderInfo): Observable<CardReaderStatus> {
        Timber.d("checkAndUpdateReaders")

        // When ShouldCheckLogger rejects the check result, no firmware work runs and the empty
        // stream falls through to Ready(readerInfo).
        return shouldUpdateSbTime(readerInfo.getBluetoothIdentifier())
            .asObservable()
            .filter(ShouldCheckLogger)
            .flatMap { updateBLEFirmware() }
            .flatMap { progress ->
                when (progress.step) {
                    // The BLE firmware was just updated, so the SB check is not run in this pass
                    // and the step is tagged C600.
                    AidInfo.UpdateStep.PROCESS_COMPLETED -> {
                        Observable.just(DeviceModel.C600 to progress)
                    }

                    // BLE is updated, check SB now
                    AidInfo.UpdateStep.NO_UPDATE -> {
                        // SbModelPairer turns each SB progress into a model/progress pair for
                        // CheckAndUpdateStatusMapper.
                        updateSBFirmware().map(SbModelPairer)
                    }

                    else -> {
                        Observable.just(DeviceModel.C600 to progress)
                    }
                }
            }
            .flatMap(CheckAndUpdateStatusMapper(readerInfo, this))
            .switchIfEmpty(Observable.just(CardReaderStatus.Ready(readerInfo)))
    }

    /**
     * The timeout sits before take(1), so a matching reader must appear within 60 seconds. For
     * example, a match at 70 seconds ends in a TimeoutException. take(1) then ends the scan and
     * connects to the first match only.
     */
    internal fun scanAndConnect(readerInfo: ReaderInfo): Observable<CardReaderStatus> {
        return scan()
            .filter(BluetoothNameMatcher(readerInfo))
            .timeout(60, TimeUnit.SECONDS)
            .doOnError(ScanAndConnectErrorLogger)
            .take(1)
            .flatMap { connect(it) }
    }

    /**
     * isRKINeeded runs at subscription. When it is true, the stream emits RkiInProgress, runs
     * configureRKI, then re-emits the given status. Any error, including RemoteException from the
     * check, clears local state through disconnect before it is rethrown.
     */
    internal fun configureReader(cardReaderStatus: CardReaderStatus): Observable<CardReaderStatus> {
        return Observable.fromCallable { isRKINeeded() }
            .flatMap { isRKINeeded ->
                if (isRKINeeded) {
                    configureRKI()
                        .andThen(Observable.just(cardReaderStatus))
                        .startWith(Observable.just(CardReaderStatus.RkiInProgress))
                } else {
                    Observable.just(cardReaderStatus)
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                disconnect().ignoreElements().onErrorComplete()
                    .andThen(Observable.error<CardReaderStatus>(throwable))
            }
    }

    private fun configureRKI(): Completable {
        return Completable.create { subscriber ->
            Timber.d("configureRKI")
            // The Completable ends only when RkiInjectionListener signals the subscriber.
            configurationService.configureReader(RkiInjectionListener(subscriber))
        }
    }

    internal fun getDeviceInfo(): Single<DeviceInfo2> {
        return Single.create { subscriber ->
            Timber.d("getDeviceInfo")
            // GetDeviceInfoListener receives both this manager and the subscriber it must
            // complete.
            configurationService.createSession(GetDeviceInfoListener(this, subscriber))
        }
    }

    @Throws(RemoteException::class)
    fun isRKINeeded() = configurationService.isTestMode().also {
        Timber.d("isRKINeeded : $it")
    }

    @Throws(RemoteException::class)
    fun clear() {
        Timber.d("clear")
        teaLeaf = null
        activateDeviceDisposable?.dispose()
        bluetoothServiceDisposable?.dispose()
        configurationServiceDisposable?.dispose()
    }
}
