/*
 * Bridges BLE manager callbacks for one device activation into an RxJava stream of
 * BluetoothDevice2 values, and keeps the manager's activated device and pairing receiver in step
 * with the link. A ready device is emitted with its connection and DFU state. A disconnect clears
 * manager.activatedDevice and emits a disconnected entry. Not-supported, bonding failure, link
 * loss and generic errors end the stream with a GatewayException. Every emission first checks
 * isDisposed, so callbacks that arrive after the subscriber has gone are dropped.
 */
package com.calvotro.bluetooth.device.core

import android.bluetooth.BluetoothDevice
import android.util.Log
import com.calvotro.payment.error.ConnectionError
import com.calvotro.payment.error.GatewayException
import com.calvotro.payment.model.BluetoothDevice2
import io.reactivex.ObservableEmitter
import no.nordicsemi.android.ble.BleManagerCallbacks

internal class ActivateDeviceCallbacks(
    private val manager: BleCardReaderDeviceManagerImpl,
    private val emitter: ObservableEmitter<BluetoothDevice2>
) : BleManagerCallbacks {
    override fun onDeviceDisconnecting(device: BluetoothDevice) {
    }

    /**
     * Clears the device that BleDeviceCreator recorded, then reports the disconnect as an item
     * rather than an error, passing false where onDeviceReady passes isConnected.
     */
    override fun onDeviceDisconnected(device: BluetoothDevice) {
        Log.d(manager.TAG, "onDeviceDisConnected")
        manager.activatedDevice = null
        if (!emitter.isDisposed) emitter.onNext(BluetoothDevice2(-1, -1, device.address, device.name, false))
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        Log.d(manager.TAG, "onDeviceConnected")
        // The pairing request receiver is registered only for an unbonded device, and onBonded
        // unregisters it.
        if (device.bondState != BluetoothDevice.BOND_BONDED) {
            manager.cloverBleManager.registerPairingRequestBroadcastReceiver()
        }
    }

    override fun onDeviceNotSupported(device: BluetoothDevice) {
        Log.d(manager.TAG, "onDeviceNotSupported")
        if (!emitter.isDisposed) emitter.onError(GatewayException(ConnectionError.DEVICE_NOT_SUPPORTED, "Device Not Supported"))
    }

    override fun onBondingFailed(device: BluetoothDevice) {
        Log.d(manager.TAG, "onBondingFailed")
        if (!emitter.isDisposed) emitter.onError(GatewayException(ConnectionError.BONDING_FAILED, "Bonding Failed"))
    }

    override fun onServicesDiscovered(device: BluetoothDevice, optionalServicesFound: Boolean) {
        Log.d(manager.TAG, "onServicesDiscovered")
    }

    override fun onBondingRequired(device: BluetoothDevice) {
        Log.d(manager.TAG, "onBondingRequired")
    }

    override fun onLinkLossOccurred(device: BluetoothDevice) {
        Log.d(manager.TAG, "onLinkLossOccurred")
        if (!emitter.isDisposed) emitter.onError(GatewayException(ConnectionError.LINK_LOSS, "Link Loss Occured"))
    }

    override fun onBonded(device: BluetoothDevice) {
        Log.d(manager.TAG, "onBonded")
        manager.cloverBleManager.unregisterPairingRequestBroadcastReceiver()
    }

    /**
     * Address and name come from cloverBleManager.bluetoothDevice rather than the callback
     * argument, so either may be null when that property is null.
     */
    override fun onDeviceReady(device: BluetoothDevice) {
        Log.d(manager.TAG, "onDeviceReady")
        if (!emitter.isDisposed) {
            val deviceInfo = BluetoothDevice2(
                1,
                1,
                manager.cloverBleManager.bluetoothDevice?.address,
                manager.cloverBleManager.bluetoothDevice?.name,
                manager.cloverBleManager.isConnected)

            // pairingConfirmed carries the DFU mode flag here, the same field that
            // ScanResultCallback fills from the advertised UUIDs.
            deviceInfo.pairingConfirmed = manager.cloverBleManager.isDfuMode()
            emitter.onNext(deviceInfo)
        }
    }

    /**
     * Only the message reaches the exception, and errorCode is only logged.
     */
    override fun onError(device: BluetoothDevice, message: String, errorCode: Int) {
        Log.d(manager.TAG, "onError - message: $message, errorCode: $errorCode")
        if (!emitter.isDisposed) emitter.onError(GatewayException(message = message))
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        Log.d(manager.TAG, "onDeviceConnecting")
    }
}
