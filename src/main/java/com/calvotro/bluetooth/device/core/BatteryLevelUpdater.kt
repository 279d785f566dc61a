/*
 * Writes the level into the shared device object and returns that same instance, overwriting any
 * earlier level.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.model.BluetoothDevice2

internal class BatteryLevelUpdater(private val deviceInfo: BluetoothDevice2): (Int) -> BluetoothDevice2 {
    override fun invoke(level: Int): BluetoothDevice2 {
        deviceInfo.batteryLevel = level
        return deviceInfo
    }
}
