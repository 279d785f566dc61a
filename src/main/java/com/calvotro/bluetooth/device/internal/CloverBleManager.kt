/*
 * Manages a BLE link to a device that offers either a DFU service or a custom service with RPC and
 * control characteristics, along with the standard battery and device information services.
 * Outgoing RPC calls get an 8-byte little-endian header (function id, content size) and are
 * written to the RPC out characteristic. The calling thread then blocks in readRpcData until
 * onRpcDataReceived has rebuilt the reply from RPC in notifications and handed it over through a
 * SynchronousQueue. Control packets follow the same write-then-block pattern through a second
 * queue fed by control notifications. Transfers depend on the GATT callback having found the
 * characteristics and enabled both notification channels; device info and battery values are
 * RxJava wrappers around queued Nordic requests.
 */
package com.calvotro.bluetooth.device.internal

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.SystemClock
import android.util.Log

import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.BATTERY_LEVEL
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.BATTERY_SERVICE
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.DEVICE_INFO__SERVICE
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.FIRMWARE_REVISION
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.MANUFACTURE_NAME
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.MODEL_NUMBER
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.SERIAL_NUMBER
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.TEALEAF_BLE_CHAR_UUID_RPC_IN
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.TEALEAF_BLE_CHAR_UUID_RPC_OUT
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.TEALEAF_BLE_CHAR_UUID_SB_CTRL_IN
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.TEALEAF_BLE_CHAR_UUID_SB_CTRL_OUT
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.TEALEAF_BLE_DFU_SERVICE_UUID
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes.Companion.TEALEAF_BLE_SERVICE_UUID
import com.calvotro.bluetooth.device.model.ControlPacket
import com.calvotro.bluetooth.device.model.SbConstants.Companion.NOT_PROVISIONED_BYTES
import com.calvotro.bluetooth.device.model.SbConstants.Companion.ROLLBACK_BYTES
import com.calvotro.bluetooth.device.model.SbConstants.Companion.RPC_DENIED_BYTES
import com.calvotro.bluetooth.device.model.SbConstants.Companion.TAMPER_BYTES
import com.calvotro.bluetooth.device.util.getBatteryLevel
import com.calvotro.bluetooth.device.util.isNullOrEmpty
import com.calvotro.bluetooth.device.util.slice
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.cache.rpc.packet.DataPacket
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.error.TamperException.TamperReason

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.BleManagerCallbacks
import no.nordicsemi.android.ble.data.Data

/**
 * One instance holds the reassembly buffer, both hand-off queues and the discovered
 * characteristics, so every RPC and control exchange on the link shares that state.
 */
@Singleton class CloverBleManager @Inject constructor(context : Context)  : BleManager(context) {
    internal val TAG = "CloverBleManager"

    /**
     * Carries a fully rebuilt RPC reply from the notification callback to the thread polling in
     * readRpcData; a SynchronousQueue stores nothing, so an offer only succeeds while a reader is
     * already waiting.
     */
    private val mReadResult = SynchronousQueue<ByteArray>()
    /**
     * Same hand-off for control-channel replies, taken by readCtrlData.
     */
    private val mCtrlReadResult = SynchronousQueue<ByteArray>()
    /**
     * Buffer for the RPC message being rebuilt, header included; null means no message has
     * started.
     */
    private var mReadBuffer: ByteArrayOutputStream? = null
    /**
     * Content size announced by the current message's header; the message is complete once the
     * buffer holds this many bytes plus 8.
     */
    private var mRpcReadSize: Int = 0
    /**
     * Kept so the unregister call can remove the most recently registered receiver.
     */
    private var mPairingRequestBroadcastReceiver: BroadcastReceiver? = null

    // Characteristics
    internal var rpcInCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Transfers write here, and the replies arrive as notifications on rpcInCharacteristic.
     */
    internal var rpcOutCharacteristic: BluetoothGattCharacteristic? = null
    internal var sbCtrlInCharacteristic: BluetoothGattCharacteristic? = null
    internal var sbCtrlOutCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Stays null when the battery service is missing; it is used both for one-off reads and for
     * notifications.
     */
    internal var batteryLevelChar: BluetoothGattCharacteristic? = null
    /**
     * The four device information characteristics stay null when that service is missing, and
     * readDeviceInfoCharacteristics reads them.
     */
    internal var modelNumberChar: BluetoothGattCharacteristic? = null
    internal var manufactureNameChar: BluetoothGattCharacteristic? = null
    internal var serialNumberChar: BluetoothGattCharacteristic? = null
    internal var firmwareVersionChar: BluetoothGattCharacteristic? = null

    /**
     * Non-null only when the latest service check found the DFU service.
     */
    internal var dfuService: BluetoothGattService? = null;

    // The Nordic 2.7 BleManager asks for its callback while constructing, before this class's fields exist.
    override fun getGattCallback(): BleManagerGattCallback = GattCallback()

    private inner class GattCallback : BleManagerGattCallback() {
        // Decides whether the device is usable and caches its characteristics as a side effect.
        // When the DFU service is present it accepts at once and skips every other lookup, so the
        // RPC, control, battery and device info fields keep their earlier values. Otherwise both
        // RPC characteristics must exist with exact property masks.
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            dfuService = gatt.getService(TEALEAF_BLE_DFU_SERVICE_UUID)
            if (dfuService != null) {
                return true;
            }
            val custService = gatt.getService(TEALEAF_BLE_SERVICE_UUID)
            if (custService != null) {
                rpcInCharacteristic = custService.getCharacteristic(TEALEAF_BLE_CHAR_UUID_RPC_IN)
                rpcOutCharacteristic = custService.getCharacteristic(TEALEAF_BLE_CHAR_UUID_RPC_OUT)
                sbCtrlInCharacteristic = custService.getCharacteristic(TEALEAF_BLE_CHAR_UUID_SB_CTRL_IN)
                sbCtrlOutCharacteristic = custService.getCharacteristic(TEALEAF_BLE_CHAR_UUID_SB_CTRL_OUT)
            }

            var battService = gatt.getService(BATTERY_SERVICE)
            if (battService != null) {
                batteryLevelChar = battService.getCharacteristic(BATTERY_LEVEL)
            }

            var devInfoService = gatt.getService(DEVICE_INFO__SERVICE)
            if (devInfoService != null) {
                manufactureNameChar = devInfoService.getCharacteristic(MANUFACTURE_NAME)
                modelNumberChar = devInfoService.getCharacteristic(MODEL_NUMBER)
                serialNumberChar = devInfoService.getCharacteristic(SERIAL_NUMBER)
                firmwareVersionChar = devInfoService.getCharacteristic(FIRMWARE_REVISION)
            }


            // The in characteristic must have exactly the notify property, and the out
            // characteristic's mask must equal exactly 12. An extra bit on either one fails the
            // check, and a missing characteristic fails the final condition.
            var writeRequest = false
            if (rpcInCharacteristic != null) {
                val prop = rpcInCharacteristic?.properties
                Log.d(TAG, String.format("props: 0x%08x", prop));
                writeRequest = prop == BluetoothGattCharacteristic.PROPERTY_NOTIFY
                Log.d(TAG, "Checking if services are supported char=" + rpcInCharacteristic
                        + ", writeRequest=" + writeRequest)
            }
            if (rpcOutCharacteristic != null) {
                val prop = rpcOutCharacteristic?.properties
                Log.d(TAG, String.format("props: 0x%08x", prop));
                writeRequest = writeRequest and (prop == 12)
                Log.d(TAG, "Checking if services are supported char=" + rpcOutCharacteristic
                        + ", writeRequest=" + writeRequest)
            }
            return rpcOutCharacteristic != null && rpcInCharacteristic != null && writeRequest
        }

        override fun initialize() {
            Log.d(TAG, "initialize")

            // Asks for a 512-byte MTU. The result is only logged, and the notification requests
            // below are queued behind it.
            requestMtu(512).with { device, mtu ->
                Log.d(TAG, "MTU MAX$mtu")
            }.enqueue()

            // Both notification channels are enabled before any transfer, because transfers block
            // on data that only arrives through these callbacks.
            enableSbCtrlNotification()
            enableRPCNotification()
        }

        override fun onDeviceReady() {
            super.onDeviceReady()
            Log.d(TAG, "onDeviceReady")
        }

        override fun onManagerReady() {
            super.onManagerReady()
            Log.d(TAG, "onManagerReady")
        }

        // Only logs; the reassembly buffer and the cached characteristics are not reset here.
        override fun onDeviceDisconnected() {
            Log.d(TAG, "onDeviceDisconnected")
        }

        override fun onServicesInvalidated() {
            Log.d(TAG, "onServicesInvalidated")
        }
    }


    /**
     * Subscribes to the RPC in characteristic and sends every non-null notification payload to
     * onRpcDataReceived for reassembly.
     */
    internal fun enableRPCNotification() {
        enableNotifications(rpcInCharacteristic)
                .with { device, data ->
                    Log.d(TAG, "Enable rpc notification data received" + data)
                }.enqueue()
        setNotificationCallback(rpcInCharacteristic).with { device, data ->
            val bytes = data?.value
            bytes?.let {
                Log.d(TAG, "RPC In: " + Type.bytesToHexString(bytes) + " (" + bytes.size + ")")
                onRpcDataReceived(bytes)
            }
        }
    }


    /**
     * Control replies are not reassembled. Each notification is offered whole to mCtrlReadResult,
     * and it is discarded if no readCtrlData caller takes it within 1 second.
     */
    internal fun enableSbCtrlNotification() {
        enableNotifications(sbCtrlInCharacteristic)
                .with { device, data ->
                    Log.d(TAG, "Enable SB control notification data received" + data)
                }.enqueue()
        setNotificationCallback(sbCtrlInCharacteristic).with { device, data ->
            val bytes = data?.value
            if (bytes != null) {
                Log.d(TAG, "SbCtrl In: " + Type.bytesToHexString(bytes) + " (" + bytes.size + ")")
                mCtrlReadResult?.offer(bytes, 1, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * Each subscription installs the battery callback and enables notifications, and disposing it
     * queues a request to disable them. If the link is not connected at subscribe time, it fails
     * with BondingException and emits nothing.
     */
    fun enableBatteryNotification(): Observable<Int> {
        var disposable : Disposable? = null
        return Observable.create<Int> {
            emitter ->
            if (isConnected) {
                setNotificationCallback(batteryLevelChar).with { device, data ->
                    Log.d(TAG, "Battery Level update: " + data.getBatteryLevel())
                    if (!emitter.isDisposed) {
                        emitter.onNext(data.getBatteryLevel())
                    }
                }
                enableNotifications(batteryLevelChar)
                        .enqueue()
                Log.d(TAG, "Enable battery notification")

                val disp = Disposables.fromAction {
                    run {
                        Log.d(TAG, "Disabling Battery Notification")
                        disableNotifications(batteryLevelChar).enqueue()
                    }
                }
                disposable = disp
                emitter.setDisposable(disposable)
            } else {
                if (!emitter.isDisposed) {
                    emitter.onError(BondingException())
                }
            }

        }
    }

    /**
     * Reads the characteristic once and decodes it as a string from offset 0. The model, serial
     * and firmware getters follow the same pattern.
     */
    fun getManufacturerName(): Single<String> {
        Log.d(TAG, "getting MFG name Char")
        return readDeviceInfoCharacteristics(manufactureNameChar).map { t -> t.getStringValue(0) }
    }

    fun getModelNumber(): Single<String> {
        Log.d(TAG, "getting Model# Char")
        return readDeviceInfoCharacteristics(modelNumberChar).map { t -> t.getStringValue(0) }
    }

    fun getSerialNumber(): Single<String> {
        Log.d(TAG, "getting serial# Char")
        return readDeviceInfoCharacteristics(serialNumberChar).map { t -> t.getStringValue(0) }
    }

    fun getFirmwareVersion(): Single<String> {
        Log.d(TAG, "getting FW version Char")
        // Keeps only the text before the first space, so "1.2.3 build7" becomes "1.2.3"; a null
        // string gives "N/A".
        return readDeviceInfoCharacteristics(firmwareVersionChar).map { t ->
            var version = t.getStringValue(0)
            (version?.split(" "))?.get(0) ?: "N/A"
        }
    }

    fun getBatteryLevel(): Single<Int> {
        Log.d(TAG, "getting batt lvl Char")
        // A single read; enableBatteryNotification is the way to get continuing updates.
        return readDeviceInfoCharacteristics(batteryLevelChar).map { t ->
            Log.d(TAG, "Battery Level " + t.getBatteryLevel())
            t.getBatteryLevel()
        }
    }

    /**
     * Wraps one queued Nordic read in a Single. The read value completes it, while a failure
     * status becomes a plain Exception and the status is lost. Both outcomes are skipped once the
     * subscriber has disposed.
     */
    private fun readDeviceInfoCharacteristics(readChar: BluetoothGattCharacteristic?): Single<Data> {

        return Single.create {
                emitter ->
                readCharacteristic(readChar)
                        .with{ device, data ->
                            if (!emitter.isDisposed) {
                                emitter.onSuccess(data)
                            }
                        }
                        .fail { device, status ->
                            if (!emitter.isDisposed) {
                                emitter.onError(Exception())
                            }
                        }
                        .enqueue()
        }
    }

    /**
     * Writes the control packet and then waits for its answer on the control channel. The write is
     * split and awaited, so it blocks the subscribing thread. A missing control characteristic or
     * a null packet fails with a TRANSFER tamper error before anything is sent.
     */
    fun transferControlPacket(ctrlPacket: ControlPacket?): Single<ByteArray> {
        return Single.fromCallable {
            val ctrlChar = sbCtrlOutCharacteristic
            if (ctrlChar == null || ctrlPacket == null) throw TamperException(TamperReason.TRANSFER);
            Log.d(TAG,"Control packet -> [write] data: " + ctrlPacket?.command?.name + " : " + Type.bytesToHexString(ctrlPacket?.packetBytes))
            writeCharacteristic(sbCtrlOutCharacteristic, ctrlPacket?.packetBytes).split().await()
            true
        } .flatMap { _ ->
            when(ctrlPacket?.command) {

                // DFU_MODE returns a fixed "1" byte array and never polls the control queue. Every
                // other command calls readCtrlData eagerly inside Single.just, which blocks for up
                // to 60 s.
                ControlPacket.Command.DFU_MODE -> Single.just("1".toByteArray());
                else -> Single.just(readCtrlData()).map(
                        { readCtrlDataResult ->
                            println("BLEM: got control response")
                            readCtrlDataResult
                        }
                )
            }
        }
    }

    /**
     * Accepts either a framed DataPacket or raw bytes. Bytes that DataPacket.isValid rejects go
     * out as one AMADIS_KERNEL_RPC call, and the raw reply comes back unwrapped. A valid packet is
     * parsed: CANCEL runs the stop sequence, and any other packet takes the multipart or single
     * path chosen by its function id's multiPart flag, with the reply wrapped in a SUCCESS
     * DataPacket. Errors on that path propagate unwrapped.
     */
    fun transferDataPacket(inputData: ByteArray): Single<ByteArray> {
        if (!DataPacket.isValid(inputData)) {
            return transferDataSingle(DataPacket.FunctionId.AMADIS_KERNEL_RPC.id.toInt(), inputData)
        }
        return Single.just(inputData).flatMap({ rpcResponseData ->
                val responsePacket = DataPacket.parse(rpcResponseData)
                // A failed stop sequence becomes a FAILED packet with no payload instead of an
                // error, so a cancel request gets a DataPacket back.
                if (responsePacket.functionId === DataPacket.FunctionId.CANCEL) {
                    println("BLEM: CANCEL packet requested, triggering stop signals");
                    // {1, 0, 1 }

                    return@flatMap triggerStopSignal().map ( {
                        DataPacket(responsePacket.functionId, DataPacket.PacketStatus.SUCCESS, it).toBytes()
                    }).onErrorReturn {
                        println("Error triggering stop signal")
                        DataPacket(responsePacket.functionId, DataPacket.PacketStatus.FAILED, null).toBytes()
                    }
        }
                return@flatMap (if (responsePacket.functionId.multiPart) transferDataMultiPart(responsePacket.functionId.id.toInt(), responsePacket.payload) else transferDataSingle(responsePacket.functionId.id.toInt(), responsePacket.payload))
                    .map { DataPacket(responsePacket.functionId, DataPacket.PacketStatus.SUCCESS, it).toBytes() }
            })
    }


    /**
     * Sends three STOP control packets in order, with the text bytes "1", "0" and "1" as payloads.
     * concat starts each one only after the previous one succeeds, and the result is the last
     * reply or the first error.
     */
    private fun triggerStopSignal(): Single<ByteArray> {
        // {1, 0, 1 }
        return Single.concat(
                transferControlPacket(ControlPacket(ControlPacket.Command.STOP, 1.toString().toByteArray())),
                transferControlPacket(ControlPacket(ControlPacket.Command.STOP, 0.toString().toByteArray())),
                transferControlPacket(ControlPacket(ControlPacket.Command.STOP, 1.toString().toByteArray()))
        ).lastOrError()
    }

    /**
     * One RPC round trip: frame the content, write it and block for the rebuilt reply, strip the
     * 8-byte header, then turn known status replies under function id 0 into tamper errors.
     */
    private fun transferDataSingle(functionID : Int, outputData: ByteArray): Single<ByteArray> {
        return prepareRpcOutPacket(functionID, outputData).flatMap { rpcPacket ->

            internalTransfer(rpcOutCharacteristic, getTransferTimeout(functionID), rpcPacket)
        }.flatMap { rpcInBuffer -> prepareRpcInData(rpcInBuffer) }.flatMap { rpcInData -> validateRpcInData(rpcInData)
        }
    }

    /**
     * Three function ids get 120 s to answer and all others get 60 s. This value bounds how long
     * readRpcData blocks.
     */
    private fun getTransferTimeout(functionID: Int): Long {
        return when (functionID) {
            DataPacket.FunctionId.AMADIS_KERNEL_RPC.id.toInt()   -> 120000L
            DataPacket.FunctionId.CLOVER_READ_CERT_CHAIN.id.toInt()   -> 120000L
            DataPacket.FunctionId.CLOVER_MULTIPART_RPC_IN.id.toInt()   -> 120000L
            else -> {
                60000L
            }
        }
    }

    /**
     * Fetches the rest of a multipart reply by sending function id 78 with the original id as a
     * 4-byte little-endian payload; for example, id 300 becomes 2C 01 00 00. The first 8 bytes of
     * the returned content are dropped.
     */
    private fun multipartResponse(functionID: Int): Single<ByteArray> {

        val bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        bb.putInt(functionID)
        val functionIDbb = bb.array()
        return transferDataSingle(78, functionIDbb).map {
           it.copyOfRange(8, it.size)
        }
    }

    /**
     * Splits the payload with slice(4080) and gives each piece an 8-byte header with the function
     * id and the total payload size. Each piece is sent as a CLOVER_MULTIPART_RPC_IN call; a
     * 4080-byte piece plus its header is 4088 bytes, the most prepareRpcOutPacket accepts. Only
     * the last reply is kept, and if it reports bytes still missing, multipartResponse fetches
     * them and appends them.
     */
    private fun transferDataMultiPart(functionID: Int, outputData: ByteArray): Single<ByteArray> {
        return Single.just(outputData).map {
            it.slice(4080)
        }.flattenAsObservable {
            it
        }.map {
            buildMultiPartPacket(functionID, it, outputData.size)
        }.flatMapSingle {
            transferDataSingle(DataPacket.FunctionId.CLOVER_MULTIPART_RPC_IN.id.toInt(), it)
        }.takeLast(1).singleOrError().map {
                val baos = ByteArrayOutputStream()
                readMultiPartPacket(it, baos) to baos.toByteArray()
            }.flatMap {
                // it.first is the number of bytes still missing according to the last reply's
                // total size; zero means that reply held the whole result.
                if(it.first > 0) {
                    multipartResponse(functionID).map { transferResponse ->
                            it.second + transferResponse
                        }
                } else {
                    Single.just(it.second)
                }
        }
    }

    /**
     * Little-endian layout: the function id, then the size of the whole payload rather than this
     * piece, then the piece.
     */
    private fun buildMultiPartPacket(functionID: Int, outputData: ByteArray, totalSize : Int): ByteArray {
        val bb = ByteBuffer.allocate(8 + outputData.size).order(ByteOrder.LITTLE_ENDIAN)
        bb.putInt(functionID)
        bb.putInt(totalSize) // total size
        bb.put(outputData)
        return bb.array()
    }

    /**
     * Reads a reply's multipart header, appends everything after its first 8 bytes to baos, and
     * returns how many announced bytes are still missing. For example, a total of 10000 with 4088
     * bytes after the header returns 5912. A negative total, or more bytes than announced, throws
     * IOException.
     */
    private fun readMultiPartPacket(responseByteArray: ByteArray, baos: ByteArrayOutputStream): Int {
        val rawBarray = responseByteArray
        val bb2 = ByteBuffer.wrap(rawBarray).order(ByteOrder.LITTLE_ENDIAN)
        // skip the function id
        bb2.int

        val totalSize = bb2.int
        if (totalSize < 0) {
            throw IOException("Invalid multipart total size")
        }

        baos.write(rawBarray, 8, rawBarray.size - 8)

        val remainingData = totalSize - baos.size()

        if (remainingData < 0) {
            throw IOException("Multipart data sent exceeded expectations, expected " + totalSize + " but now have " + baos.size())
        }

        return remainingData
    }

    /**
     * Builds the wire frame: an 8-byte little-endian header holding the function id and content
     * length, then the content. Content over 4088 bytes is refused, so a frame is at most 4096
     * bytes; for example, id 5 with 10 bytes gives an 18-byte frame starting 05 00 00 00 0A 00 00
     * 00.
     */
    private fun prepareRpcOutPacket(functionID: Int, outputData: ByteArray): Single<ByteArray> {
        return Single.fromCallable {
            if (outputData.size > 4088) {
                Log.w(TAG, "[write] error, content too large: " + outputData.size + " bytes")
                throw UnsupportedOperationException("Output data too large")
            }
            val buf = ByteArray(8 + outputData.size)
            System.arraycopy(outputData, 0, buf, 8, outputData.size)

            // The wrap covers only the first 8 bytes, so the two putInt calls fill offsets 0 and 4
            // and leave the copied content alone.
            val bb = ByteBuffer.wrap(buf, 0, 8)
            bb.order(ByteOrder.LITTLE_ENDIAN)
            bb.putInt(functionID)
            bb.putInt(outputData.size) // content size


            Log.d(TAG, "[write] functionId: " + functionID + ", packet size: " + buf.size + " bytes, content size: " + outputData.size + " bytes")
            buf
        }
    }

    @Synchronized private fun internalTransfer(characteristic: BluetoothGattCharacteristic?, transferTimeout : Long, value: ByteArray?): Single<ByteArray> {
        return Single.fromCallable {
            if (characteristic == null) throw TamperException(TamperReason.TRANSFER);
            synchronized(characteristic) {

                Log.d(TAG,"DataPacket -> [write] data: " + Type.bytesToHexString(value))
                writeCharacteristic(characteristic, value).split().await()

            readRpcData(transferTimeout)
           }
        }
    }

    @Throws(TamperException::class)
    private fun readRpcData(transferTimeout : Long = 60000L): ByteArray? {
        // Blocks for the reply handed over by onRpcDataReceived. A wait longer than the timeout
        // minus 100 ms counts as TIMEOUT even if a value came back; with 60000 ms, a reply after
        // 59950 ms is rejected. An exception while waiting, or a null or empty result, gives an
        // UNKNOWN tamper error.
        val start = SystemClock.uptimeMillis()
        var result: ByteArray? = null
        try {
            result = mReadResult?.poll(transferTimeout, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            throw TamperException(TamperReason.UNKNOWN)
        }

        val end = SystemClock.uptimeMillis()
        if (end - start > transferTimeout - 100) {
            // Likely timed out. Give poll() a little bit of slack since it can take a little longer
            throw TamperException(TamperReason.TIMEOUT)
        }

        Log.d(TAG, "read result=" + Arrays.toString(result))
        if (result.isNullOrEmpty()) {
            throw TamperException(TamperReason.UNKNOWN)
        }

        return result
    }


    /**
     * Same blocking rules as readRpcData, but it takes whole control notifications from
     * mCtrlReadResult.
     */
    private fun readCtrlData(transferTimeout : Long = 60000L): ByteArray? {
        val start = SystemClock.uptimeMillis()
        var result: ByteArray? = null
        try {
            result = mCtrlReadResult?.poll(transferTimeout, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            throw TamperException(TamperReason.UNKNOWN)
        }

        val end = SystemClock.uptimeMillis()
        if (end - start > transferTimeout - 100) {
            // Likely timed out. Give poll() a little bit of slack since it can take a little longer
            throw TamperException(TamperReason.TIMEOUT)
        }

        Log.d(TAG, "[SbCtrl] read result=" + Arrays.toString(result))
        if (result.isNullOrEmpty()) {
            throw TamperException(TamperReason.UNKNOWN)
        }

        return result
    }


    /**
     * Parses the rebuilt frame. The announced content size must fit in the bytes after the header,
     * and any bytes beyond it are ignored. The function id is returned with the content so
     * validateRpcInData can check status replies.
     */
    private fun prepareRpcInData(inputDataBuffer: ByteArray): Single<Pair<Int, ByteArray>> {
        return Single.fromCallable {

            val baos = ByteArrayOutputStream()
            val bb = ByteBuffer.wrap(inputDataBuffer, 0, 8)
            bb.order(ByteOrder.LITTLE_ENDIAN)
            val functionId = bb.int
            val rpcContentSize = bb.int
            if (rpcContentSize < 0 || rpcContentSize > inputDataBuffer.size - 8) {
                throw IOException("Invalid rpc content size: " + rpcContentSize)
            }
            baos.write(inputDataBuffer, 8, rpcContentSize)
            val rpcInBuffer = baos.toByteArray()

            Log.v(TAG,"[read] functionId: " + functionId + ", rpc packet size: " + inputDataBuffer.size + " bytes, content size: " + rpcContentSize + " bytes")
            Log.d(TAG,"read result=" + Type.bytesToHexString(rpcInBuffer))

            functionId to rpcInBuffer
        }
    }

    private fun validateRpcInData(functionRpcPair: Pair<Int, ByteArray>): Single<ByteArray> {
        return Single.fromCallable {
            val functionId = functionRpcPair.first
            val rpcInBuffer = functionRpcPair.second
            // Only replies with function id 0 are compared with the status byte constants. Each
            // match throws its tamper reason, and all other content is returned unchanged.
            if( functionId == 0) {
                if (Arrays.equals(TAMPER_BYTES, rpcInBuffer)) {
                    throw TamperException(TamperReason.TAMPER)
                }
                if (Arrays.equals(ROLLBACK_BYTES, rpcInBuffer)) {
                    throw TamperException(TamperReason.ROLLBACK)
                }
                if (Arrays.equals(RPC_DENIED_BYTES, rpcInBuffer)) {
                    throw TamperException(TamperReason.DENIED)
                }
                if (Arrays.equals(NOT_PROVISIONED_BYTES, rpcInBuffer)) {
                    throw TamperException(TamperReason.NOT_PROVISIONED)
                }
            }
            rpcInBuffer
        }
    }

    // Respond to new RPC messages
    private fun onRpcDataReceived(data: ByteArray) {
        // Rebuilds one RPC message from notifications. The first notification must hold the 8-byte
        // header and is stored whole, header included; later ones are appended until the buffer
        // reaches the announced size plus 8. For example, a 509-byte first notification announcing
        // 600 bytes, followed by a 99-byte one, completes at 608.
        Log.d(TAG, "onRpcInDataReceived, data= " + Type.bytesToHexString(data))
        var done = false // We got it all! yay!
        try {
            if (mReadBuffer == null) {
                // Begin a multi-part message or small message
                mReadBuffer = ByteArrayOutputStream()
                if (data.size < 8) {
                    Log.w(TAG, "First packet too small!")
                    mReadBuffer = null // Drop it
                } else {
                    val bb = ByteBuffer.wrap(data, 0, 8)
                    bb.order(ByteOrder.LITTLE_ENDIAN)
                    val functionId = bb.int
                    mRpcReadSize = bb.int
                    Log.d(TAG, "Got first packet, funcId=" + functionId + ", size=" + mRpcReadSize)
                    // Capping the size at Int.MAX_VALUE - 8 keeps mRpcReadSize + 8 in
                    // isRpcReadComplete from overflowing.
                    if (mRpcReadSize < 0 || mRpcReadSize > Int.MAX_VALUE - 8) {
                        Log.w(TAG, "Invalid packet size: " + mRpcReadSize)
                        mReadBuffer = null // Drop it
                        mRpcReadSize = 0
                    } else {
                        mReadBuffer?.write(data)
                        done = isRpcReadComplete()
                    }
                }
            } else {
                // Continue a multi-part message
                // Just append the data
                mReadBuffer?.write(data)

                done = isRpcReadComplete()
            }
        } catch (e: Exception) {
            // IGNORE
            mReadBuffer = null
        }

        // A finished message is offered to a waiting readRpcData for up to 3 s, blocking this
        // callback meanwhile. If nobody is polling, the message is dropped. The state is reset
        // either way, so the next notification starts a new message.
        if (done) {
            // Got an in message
            val data = mReadBuffer?.toByteArray()
            // Send it out
            var b = false;
            if (data != null) {
                b = mReadResult?.offer(data, 3, TimeUnit.SECONDS)!!
            }
            mReadBuffer = null
            mRpcReadSize = 0
            if(!b) {
                Log.w(TAG, "Unexpected data received, ignoring")
            }
        }
    }

    /**
     * Compares the buffered size with the header plus the announced content. Overshooting drops
     * the partial message and returns false, so the next notification is read as a new header.
     */
    private fun isRpcReadComplete(): Boolean {
        val size = mReadBuffer?.size() ?: return false
        if (size > mRpcReadSize + 8) {
            Log.w(TAG, "Received more data than announced, expected " + (mRpcReadSize + 8) + " but got " + size)
            mReadBuffer = null // Drop it
            mRpcReadSize = 0
            return false
        }
        return size == mRpcReadSize + 8
    }

    /**
     * Each call registers a new receiver for pairing-request broadcasts on the manager's context
     * and keeps only the newest reference.
     */
    fun registerPairingRequestBroadcastReceiver() {
        mPairingRequestBroadcastReceiver = PairingRequestBroadcastReceiver()
        getContext().registerReceiver(mPairingRequestBroadcastReceiver, IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST))
    }

    /**
     * Unregisters the stored receiver if there is one and clears the reference, so a repeated call
     * does nothing.
     */
    fun unregisterPairingRequestBroadcastReceiver() {
        if(mPairingRequestBroadcastReceiver != null) {
            getContext().unregisterReceiver(mPairingRequestBroadcastReceiver)
        }

        mPairingRequestBroadcastReceiver = null
    }

    /**
     * True when the latest service check found the DFU service; in that case the RPC and control
     * characteristics were not looked up.
     */
    fun isDfuMode(): Boolean {
        return dfuService != null;
    }
}
