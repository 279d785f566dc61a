/*
 * Implements the card reader device manager over Bluetooth LE. It scans for readers advertising
 * either of two service UUIDs, connects through the shared BLE manager and tracks battery level,
 * and opens and closes a secure board session with SB_CONN control packets. It also verifies
 * firmware images and runs updates, either through the DFU service or over secure board control
 * and data packets. internalTransfer lets control packets through at any time, but lets data
 * packets through only while mOpen is set. turnSBOff clears mOpen, and connectedDevices reads the
 * cached activatedDevice.
 */
package com.calvotro.bluetooth.device.core

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.ParcelUuid
import android.util.Log
import com.calvotro.bluetooth.device.BluetoothConfigProfile
import com.calvotro.bluetooth.device.internal.CloverBleManager
import com.calvotro.bluetooth.device.internal.DfuService
import com.calvotro.bluetooth.device.model.BleDevice
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes
import com.calvotro.bluetooth.device.model.ControlPacket
import com.calvotro.bluetooth.device.util.FirmwareUtil
import com.calvotro.bluetooth.device.util.SignatureVerifier
import com.calvotro.bluetooth.device.util.isNullOrEmpty
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.error.GatewayException
import com.calvotro.payment.error.KeyLoadException
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.AidInfo.UpdateProgress
import com.calvotro.payment.model.AidInfo.UpdateStep
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model.OtaInfo
import com.calvotro.payment.model.SecureBoardReport
import com.calvotro.payment.cache.rpc.packet.DataPacket
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.rxSingle
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanSettings

/**
 * Injected with the BLE manager, the config profile (read here only for the keep-SB-on flag) and a
 * Context used to start the DFU service and register its listener.
 */
class BleCardReaderDeviceManagerImpl @Inject constructor(
    internal val cloverBleManager: CloverBleManager,
    private val bluetoothConfigProfile: BluetoothConfigProfile,
    private val context: Context
) : DeviceManager2 {
    internal val TAG: String = "BleCardReaderDeviceManagerImpl"

    /**
     * Guards data transfers in internalTransfer. It is volatile so that a write on one thread is
     * seen by transfer calls made on another.
     */
    @Volatile
    internal var mOpen: Boolean = false
    /**
     * Holds the last registered DFU listener so doFinally in performBleFirmwareUpdate can
     * unregister it. Each new update overwrites it.
     */
    private var mDfuProgressListener: DfuProgressListener? = null

    /**
     * Cache for active [BluetoothDevice2]
     */
    internal var activatedDevice: BluetoothDevice2? = null

    /**
     * This function is responsible for scanning for BLE devices and returning an Observable of BluetoothDevice2 objects.
     * The scanning is stopped once the scan period has elapsed.
     */
    override fun scanForDevices(scanPeriod: Long): Observable<BluetoothDevice2> =
        Observable.create<BluetoothDevice2> { emitter ->
            val scanner = BluetoothLeScannerCompat.getScanner()
            // Extended (non-legacy) advertising is accepted, and low-latency mode is used for
            // faster discovery.
            val settings = ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build()

            // The scanner treats separate filters as alternatives, so a reader matches if it
            // advertises either the normal service or the DFU service. This lets readers already
            // in DFU mode be found.
            val filters: MutableList<ScanFilter> =
                ArrayList()
            filters.add(
                ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid(BleDeviceHardwareAttributes.TEALEAF_BLE_SERVICE_UUID))
                    .build()
            )
            filters.add(
                ScanFilter.Builder().setServiceUuid(
                    ParcelUuid(BleDeviceHardwareAttributes.TEALEAF_BLE_DFU_SERVICE_UUID)
                ).build()
            )

            val scanCallback = ScanResultCallback(emitter)
            scanner.startScan(filters, settings, scanCallback)

            // Disposal, including when take() ends the stream after scanPeriod milliseconds, stops
            // the scan so the radio is not left scanning.
            emitter.setDisposable(Disposables.fromAction {
                scanner.stopScan(scanCallback)
            })
        }.take(scanPeriod, TimeUnit.MILLISECONDS)

    /**
     * Activates a device by establishing a BLE connection through [CloverBleManager].
     * Once the device is connected and not in DFU mode, the battery level is read and
     * battery level notifications are forwarded as updates of the [BluetoothDevice2].
     *
     * @param device The [BluetoothDevice2] to activate.
     * @return An [Observable] emitting the activated [BluetoothDevice2] object.
     *         Emits an error if the device address is not valid.
     */
    override fun activateDevice(device: BluetoothDevice2): Observable<BluetoothDevice2> {
        // Callbacks are set on the shared manager before connecting, so events from this
        // connection reach this emitter. A later activation installs its own callbacks.
        return Observable.create { emitter ->
            cloverBleManager.setGattCallbacks(ActivateDeviceCallbacks(this, emitter))

            // An invalid address string, such as one with lowercase hex or the wrong length, fails
            // fast with KeyLoadException instead of reaching getRemoteDevice, which throws on bad
            // input.
            if (BluetoothAdapter.checkBluetoothAddress(device.bluetoothIdentifier)) {
                val mDevice =
                    BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.bluetoothIdentifier)
                // Direct connection (autoConnect false) is only enqueued here. The outcome arrives
                // later through ActivateDeviceCallbacks.
                cloverBleManager.connect(mDevice)
                    .useAutoConnect(false)
                    .enqueue()
            } else {
                emitter.onError(KeyLoadException())
            }
        }.doOnError {
            // Any upstream error, including the invalid-address case, unregisters the pairing
            // broadcast receiver.
            cloverBleManager.unregisterPairingRequestBroadcastReceiver()
        }.flatMap {
            // Battery is read only for a connected device outside DFU mode; otherwise the device
            // object passes through unchanged. One read comes first, then notifications continue
            // the stream, and each value goes through BatteryLevelUpdater for this device.
            if (it.connected && !cloverBleManager.isDfuMode()) {
                cloverBleManager.getBatteryLevel().toObservable()
                    .concatWith(cloverBleManager.enableBatteryNotification())
                    .map(BatteryLevelUpdater(it))
            } else {
                Observable.just(it)
            }

        }.doOnDispose {
            // Unsubscribing is the disconnect path: the BLE link is dropped when the caller
            // disposes.
            Log.d(TAG, "Disconnecting Device...")
            cloverBleManager.disconnect().enqueue()
        }
    }

    /**
     * Connects to the secure board and returns whether the connection was successful.
     * This function turns off the secure board connection and then immediately turns it on again.
     *
     * @return `true` if the connection was successful, `false` otherwise.
     *
     */
    override suspend fun connect(): Boolean {
        // Turning the board off first resets any earlier session. turnSBOff swallows errors, so
        // only turnSBOn can throw here, and both calls block the coroutine's thread.
        turnSBOff().blockingGet()
        return turnSBOn().blockingGet()
    }

    /**
     * Turns off the secure board connection.
     * This function is a wrapper for [turnSBOff] and is intended to be used in coroutines.
     */
    override suspend fun disconnect() {
        turnSBOff().blockingGet()
    }

    private fun turnSBOn(): Single<Boolean> {
        // Starts from the current connection flag. If TurnSbOnResult rejects it, the Single fails
        // with GatewayException; otherwise SB_CONN with payload "1" is sent and the reply is
        // mapped by TurnSbOnSessionHandler.
        return Single.just(cloverBleManager.isConnected)
            .filter(TurnSbOnResult)
            .switchIfEmpty(Single.error(GatewayException()))
            .flatMap {
                cloverBleManager.transferControlPacket(
                    ControlPacket(
                        ControlPacket.Command.SB_CONN,
                        "1".toByteArray()
                    )
                ).map(TurnSbOnSessionHandler(this))
            }
    }

    private fun turnSBOff(): Completable {
        // When the filter drops the value, the empty Maybe still completes, and transfer errors
        // are turned into completion. Either way doOnComplete clears mOpen, even if no packet was
        // sent.
        return Single.just(cloverBleManager.isConnected && !bluetoothConfigProfile.isKeepSBOn())
            .filter(TurnSbOffResult)
            .flatMapCompletable {
                cloverBleManager.transferControlPacket(
                    ControlPacket(
                        ControlPacket.Command.SB_CONN,
                        "0".toByteArray()
                    )
                )
                    .ignoreElement()
            }
            .onErrorComplete()
            .doOnComplete {
                mOpen = false
                Log.w(TAG, "Secure board session open: $mOpen")
            }
    }

    /**
     * A flow that emits the connected device as a [DeviceHandle] if the BLE manager is connected.
     */
    override val connectedDevices: Flow<DeviceHandle> get() = flow {
        // Emits nothing when disconnected. A cached activatedDevice is wrapped directly; otherwise
        // the device info reads are fetched and blocked on inside the flow.
        if (cloverBleManager.isConnected) {
            if (activatedDevice != null)
                emit(
                    BleDevice(
                        activatedDevice!!,
                        BleDeviceTransferReference(this@BleCardReaderDeviceManagerImpl)
                    )
                )
            else getBleDeviceInfo()
                .map(BleDeviceCreator(this@BleCardReaderDeviceManagerImpl))
                .blockingGet().let { emit(it) }
        }
    }

    override suspend fun removeDevice(device: DeviceHandle) {

    }

    /**
     * Control packets go straight to the BLE manager. Data packets need an open session; without
     * one, this logs and throws TamperException with reason TRANSFER. Both branches block until
     * the reply arrives.
     */
    internal fun internalTransfer(data: ByteArray): ByteArray {
        if (ControlPacket.isControlPacket(data)) {
            return cloverBleManager
                .transferControlPacket(ControlPacket.fromByteArray(data))
                .blockingGet()
        } else {
            if (mOpen) {
                return cloverBleManager
                    .transferDataPacket(data)
                    .blockingGet()
            } else {
                Log.w(TAG, "Cannot transfer the data without a valid session.")
                throw TamperException(TamperException.TamperReason.TRANSFER)
            }
        }
    }

    /**
     * Retrieves information about the Bluetooth Low Energy device (BLE) connected to the device.
     * This information includes the serial number, battery level, model number, manufacturer name, and firmware version.
     *
     * @return A [Single] emitting a [BluetoothDevice2] object containing the retrieved information.
     */
    private fun getBleDeviceInfo(): Single<BluetoothDevice2> {
        Log.d(TAG, "getting DeviceInfo")

        // Each read falls back to a placeholder ("N/A", or -1 for battery) so that one failed
        // characteristic does not fail the whole zip. Results are observed on the io scheduler.
        return Single.zip(
            cloverBleManager.getSerialNumber().onErrorReturn { "N/A" },
            cloverBleManager.getBatteryLevel().onErrorReturn { -1 },
            cloverBleManager.getModelNumber().onErrorReturn { "N/A" },
            cloverBleManager.getManufacturerName().onErrorReturn { "N/A" },
            cloverBleManager.getFirmwareVersion().onErrorReturn { "N/A" }
        ) { serialNumber: String, batteryLevel: Int, modelName: String, manufacturerName: String, firmwareVersion: String ->
            Log.d(TAG, "Fetched BLE DeviceInfo")

            // Address and name are null when the manager holds no bluetoothDevice.
            BluetoothDevice2(
                1284,
                25358,
                cloverBleManager.bluetoothDevice?.address,
                cloverBleManager.bluetoothDevice?.name,
                true
            ).apply {
                this.serialNumber = serialNumber
                this.batteryLevel = batteryLevel
                // Assignments as written: modelNumber takes the model read, modelName takes the
                // manufacturer name, and pairingConfirmed takes the DFU-mode flag.
                modelNumber = modelName
                this.firmwareVersion = firmwareVersion
                this.modelName = manufacturerName
                pairingConfirmed = cloverBleManager.isDfuMode()
            }
        }.observeOn(Schedulers.io())
    }

    private suspend fun getEncryptedCrashLogs(device: DeviceHandle): SecureBoardReport? {
        // Requests crash logs with a single 0x01 argument. A CRASH report is returned only for a
        // non-empty payload; a null or empty payload yields null, and nothing is emitted for it.
        val reportData = device.transferData(
            DataPacket(DataPacket.FunctionId.CLOVER_GET_ENCRYPTED_CRASH_LOGS, byteArrayOf(0x01)).toBytes()
        )
        val report = DataPacket.parse(reportData).payload

        return if (!report.isNullOrEmpty()) {
            SecureBoardReport(SecureBoardReport.ReportType.CRASH, report)
        } else {
            null
        }
    }

    private suspend fun getEncryptedSensorStatus(device: DeviceHandle): SecureBoardReport? {
        val securityState = device.deviceInfo.securityState
        val provisionState = device.deviceInfo.provisionState

        // Sensor status is requested only when the board is not both ARMED and PROVISIONED. A
        // board that is armed and provisioned returns null with no transfer.
        return if (securityState != DeviceInfo2.SecurityState.ARMED || provisionState != DeviceInfo2.ProvisionState.PROVISIONED) {
            val sensorData = device.transferData(
                DataPacket(DataPacket.FunctionId.CLOVER_GET_ENCRYPTED_SENSOR_STATUS, byteArrayOf(0x01)).toBytes()
            )
            val sensorStatus = DataPacket.parse(sensorData).payload

            if (!sensorStatus.isNullOrEmpty()) {
                SecureBoardReport(SecureBoardReport.ReportType.STATUS, sensorStatus)
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Crash logs are fetched before sensor status, so the flow emits zero, one or two reports in
     * that order.
     */
    override fun getSecureBoardReport(device: DeviceHandle): Flow<SecureBoardReport> = flow {
        getEncryptedCrashLogs(device)?.let { emit(it) }
        getEncryptedSensorStatus(device)?.let { emit(it) }
    }

    /**
     * This function performs a firmware update for the given device using the provided OTA info.
     */
    override fun updateFirmware(
        device: DeviceHandle,
        deviceModel: DeviceModel,
        otaInfo: OtaInfo
    ): Observable<UpdateProgress> {
        // Wraps otaInfo in a Single only to hand it to UpdateFirmwareFlow, which builds the whole
        // progress stream.
        return Single.just(otaInfo)
            .flatMapObservable(UpdateFirmwareFlow(otaInfo, device, this, deviceModel))
    }

    internal fun updateBleFirmware(
        device: DeviceHandle,
        otaContent: ByteArray
    ): Observable<UpdateProgress> {
        // If UpdateBleFirmwareCheck rejects the device, the stream completes without emitting any
        // progress.
        return Observable.just(device)
            .filter(UpdateBleFirmwareCheck(device))
            .map(UpdateBleFirmwareInfo(device))
            .flatMap(
                UpdateBleFirmwareFlow(
                    otaContent,
                    this,
                    device
                )
            )
    }

    internal fun updateSbFirmware(
        device: DeviceHandle,
        otaContent: ByteArray
    ): Observable<UpdateProgress> {
        // Emission order: STARTING_PROCESS, then block progress from SbProgressMapper, then the
        // bootloader exit, then PROCESS_COMPLETED. On error the bootloader is exited and the
        // original error re-raised, so the exit runs once on either outcome. If BooleanIdentity
        // drops the entry result, the stream goes straight to exit and PROCESS_COMPLETED.
        return enterBootloaderMode(device)
            .filter(BooleanIdentity)
            .flatMapObservable {
                performSpFirmwareUpdate(device, otaContent)
            }
            .flatMap(SbProgressMapper)
            .onErrorResumeNext { error: Throwable ->
                exitBootloaderMode(device)
                    .andThen(Observable.error(error))
            }
            .concatWith(exitBootloaderMode(device))
            .concatWith(Observable.just(UpdateProgress(UpdateStep.PROCESS_COMPLETED)))
            .startWith(Observable.just(UpdateProgress(UpdateStep.STARTING_PROCESS)))
    }

    /**
     * Sends session off, then bootloader flag on, then session on. Each step starts only after the
     * previous Single succeeds, and the result is the Boolean from the final SB_CONN transfer.
     */
    private fun enterBootloaderMode(device: DeviceHandle): Single<Boolean> {
        return transferSbControlData(
            device,
            ControlPacket(ControlPacket.Command.SB_CONN, "0".toByteArray())
        ).flatMap {
            transferSbControlData(
                device,
                ControlPacket(ControlPacket.Command.BOOTLOADER_MODE, "1".toByteArray())
            )
        }
            .flatMap {
                transferSbControlData(
                    device,
                    ControlPacket(ControlPacket.Command.SB_CONN, "1".toByteArray())
                )
            }
    }

    /**
     * Sends session off, then bootloader flag off. Errors are swallowed, so this cleanup never
     * fails a successful update or replaces the error it follows.
     */
    private fun exitBootloaderMode(device: DeviceHandle): Completable {
        return transferSbControlData(
            device,
            ControlPacket(ControlPacket.Command.SB_CONN, "0".toByteArray())
        )
            .ignoreElement()
            .concatWith(
                transferSbControlData(
                    device,
                    ControlPacket(ControlPacket.Command.BOOTLOADER_MODE, "0".toByteArray())
                ).ignoreElement()
            )
            .onErrorComplete()
    }

    private fun performSpFirmwareUpdate(
        device: DeviceHandle,
        otaContent: ByteArray
    ): Observable<Pair<Int, Boolean>> {
        // The firmware is split by FirmwareUtil with 131072 as the size argument. One IntRef is
        // shared by the FirmwareBlockSender for every block, so the senders work on a single
        // mutable counter.
        return getSpFirmwareData(otaContent)
            .flatMapObservable { firmware ->
                val packetNumberOffset = Ref.IntRef()
                Observable.fromIterable(
                    FirmwareUtil.createFirmwarePacketList(
                        firmware,
                        131072
                    )
                )
                    .flatMapSingle(
                        FirmwareBlockSender(
                            this,
                            device,
                            packetNumberOffset,
                            firmware
                        )
                    )
            }
    }

    private fun getSpFirmwareData(otaContent: ByteArray): Single<ByteArray> {
        // Writes the OTA bytes to a temp zip and reads the first entry accepted by
        // FirmwareEntryFilter, then deletes the temp file. If no entry matches, first() throws
        // NoSuchElementException, which becomes the Single's error.
        return Single.fromCallable {
            val firmwareZip = FirmwareUtil.createTempFile(
                "tealeaf_sb_firmware",
                "zip",
                otaContent
            )

            val zipFile = ZipFile(firmwareZip)
            val firmwareEntry = zipFile.entries().asSequence()
                .first(FirmwareEntryFilter)
            val inputStream = zipFile.getInputStream(firmwareEntry)
            val firmwareData = inputStream.readBytes()
            firmwareZip.delete()
            firmwareData
        }
    }

    internal fun sendOtaFlashCommand(device: DeviceHandle, size: Int): Single<Boolean> {
        return Single.fromCallable {
            // Builds a 16-byte little-endian buffer of three ints: a fixed constant, 2, and the
            // image size, with the last four bytes left zero. For size 1000, the third int is
            // written as E8 03 00 00.
            val dfuStart = ByteBuffer.allocate(16).apply {
                order(ByteOrder.LITTLE_ENDIAN)
            }
            dfuStart.apply {
                putInt(-1056608686)
                putInt(2)
                putInt(size)
            }
            dfuStart.array()
        }.map { startCommand ->
            Log.d(TAG, "Sending OTA flash command")
            // runBlocking bridges the suspend call, so the subscribing thread blocks. Success
            // requires a non-empty parsed payload equal to ACK byte for byte.
            val sysCmdResponse = runBlocking {
                sendOtaFlashCommandIt(device, startCommand)
            }
            val result = DataPacket.parse(sysCmdResponse).payload
            result.isNotEmpty() && ACK.contentEquals(result)
        }
    }

    internal fun transferOtaData(device: DeviceHandle, data: ByteArray): Single<Boolean> {
        return Single.fromCallable {
            // The image is split with 4088 as the size argument, and each chunk is sent in order,
            // blocking on each. Only the last reply decides success, and lastOrError fails the
            // Single if the list is empty.
            FirmwareUtil.createFirmwarePacketList(
                data,
                4088
            )
        }.flattenAsObservable { dataPacketList ->
            dataPacketList
        }.map { chunk ->
            Log.d(TAG, "Sending OTA data packet chunk, ${chunk.size} bytes")
            runBlocking {
                transferOtaDataPacket(device, chunk)
            }
        }.lastOrError()
            .map {
                val actualSwInfoBytes = DataPacket.parse(it).payload
                val expectedResult = ACK
                actualSwInfoBytes.contentEquals(expectedResult)
            }
    }

    internal fun verifyFirmware(
        deviceModel: DeviceModel,
        buildType: DeviceInfo2.BuildFlavor,
        hash: String,
        data: ByteArray
    ): Single<Boolean> {
        return Single.fromCallable {
            // Verify the firmware hash and its signature
            val checkHash = FirmwareUtil.verifyHash(data, hash)

            val filePathEcto = loadPemFile(buildType, deviceModel)
            val checkSig = SignatureVerifier.verify(data, filePathEcto)

            if (!checkHash || !checkSig) {
                throw AidInfo.UpdateException(
                    AidInfo.UpdateFailureReason.FIRMWARE_VERIFICATION_FAILED,
                    "Firmware verification failed"
                )
            } else {
                true
            }
        }
    }

    private fun loadPemFile(
        buildType: DeviceInfo2.BuildFlavor,
        deviceModel: DeviceModel
    ): ByteArray {
        // USER builds use one key for C600_SB and another for every other model. Any other flavor
        // uses a third key regardless of model.
        return if (buildType == DeviceInfo2.BuildFlavor.USER) {
            if (deviceModel == DeviceModel.C600_SB) {
                "-----BEGIN PUBLIC KEY-----\nMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAECSsVWVytItT6YpptyxKcxFTyYQ2w\nW+oF8HV0I3GREXFM8rGaSFYY7OrIiOExZkq8gRYNBj+E398Kkqadyfoh2g==\n-----END PUBLIC KEY-----\n".toByteArray()
            } else {
                "-----BEGIN PUBLIC KEY-----\nMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEjVOZE7NU+GAWbhC4L8950bdyAmuf\nvFSBdffBIQAe8jjRTFZwJx54w63gyrDGZlOaulxnI3LHfsvo+Y+bC8H5Ww==\n-----END PUBLIC KEY-----\n".toByteArray()
            }
        } else {
            "-----BEGIN PUBLIC KEY-----\nMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEzk+WW9BvrJ3J/GRhoNS9EAO3C5Oo\n5gECfkfIJNxtJ8I52/9ClMI7zcRdUm7LsKjCEYyJfbm3i+MwEDgbuAEu0A==\n-----END PUBLIC KEY-----\n".toByteArray()
        }
    }

    internal fun transferSbControlData(
        device: DeviceHandle,
        controlData: ControlPacket
    ): Single<Boolean> {
        // Bridges the suspend transfer into a Single; the coroutine starts only when the Single is
        // subscribed.
        return rxSingle { transferSbControlPacket(device, controlData) }
    }

    internal fun performBleFirmwareUpdate(
        otaFile: File,
        address: String
    ): Observable<UpdateProgress> {
        // The listener is registered before the DFU service starts, so DfuProgressCallbacks can
        // feed the emitter from the first event. The bond is not kept, notifications are off, the
        // service runs without foreground mode, and packet receipt notifications are enabled.
        return Observable.create { emitter: ObservableEmitter<UpdateProgress> ->
            val dfuProgressListener = DfuProgressCallbacks(this, emitter)
            mDfuProgressListener = dfuProgressListener
            DfuServiceListenerHelper.registerProgressListener(
                context.applicationContext,
                dfuProgressListener
            )
            DfuServiceInitiator(address)
                .setDeviceName("Tealeaf")
                .setKeepBond(false)
                .setDisableNotification(true)
                .setForeground(false)
                .setZip(otaFile.absolutePath)
                .setPacketsReceiptNotificationsEnabled(true)
                .start(context.applicationContext, DfuService::class.java)
        }.doFinally {
            // Runs on completion, error or disposal, removing whichever listener the field holds
            // at that moment.
            mDfuProgressListener?.let {
                DfuServiceListenerHelper.unregisterProgressListener(context.applicationContext, it)
            }
        }
    }
}
