/*
 * Wraps a plain transfer function, so each exchange runs to completion on the thread of the
 * suspend call.
 */
package com.calvotro.bluetooth.device.model

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.BluetoothDevice2

/** The reader on the BLE link, sending each exchange through the manager's transfer. */
class BleDevice(override val deviceInfo: BluetoothDevice2, private val transfer: (ByteArray) -> ByteArray) : DeviceHandle {
    /**
     * Null input returns null without calling transfer.
     */
    override suspend fun transferData(bytes: ByteArray?): ByteArray? = bytes?.let(transfer)
}
