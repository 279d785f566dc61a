/*
 * Returns the constructor's device info cast to BluetoothDevice2 and ignores the argument; a null
 * or other type throws.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.BluetoothDevice2

class UpdateBleFirmwareInfo(
    private val device: DeviceHandle
) : (DeviceHandle) -> BluetoothDevice2 {

    override fun invoke(item: DeviceHandle) =
        device.deviceInfo!! as BluetoothDevice2
}
