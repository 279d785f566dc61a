/*
 * Records the device as the manager's activated device, then wraps it in a BleDevice whose
 * transfers go through the manager's internalTransfer.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.bluetooth.device.model.BleDevice
import com.calvotro.payment.model.BluetoothDevice2

internal class BleDeviceCreator(private val manager: BleCardReaderDeviceManagerImpl): (BluetoothDevice2) -> BleDevice {
    override fun invoke(device: BluetoothDevice2): BleDevice {
        manager.activatedDevice = device
        return BleDevice(device, BleDeviceTransferReference(manager))
    }
}
