/*
 * Checks whether the constructor's device has a Bluetooth identifier that is a valid address. The
 * invoked argument is not read, and a non-BluetoothDevice2 device or a null identifier gives
 * false.
 */
package com.calvotro.bluetooth.device.core

import android.bluetooth.BluetoothAdapter
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.BluetoothDevice2

class UpdateBleFirmwareCheck(
    private val device: DeviceHandle
) : (DeviceHandle) -> Boolean {

    override fun invoke(item: DeviceHandle): Boolean {
        return (device.deviceInfo as? BluetoothDevice2)?.bluetoothIdentifier?.let(BluetoothAdapter::checkBluetoothAddress) == true
    }
}
