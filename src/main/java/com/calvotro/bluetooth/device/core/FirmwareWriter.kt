/*
 * Ignores the boolean it receives and returns the manager's OTA transfer of the captured block, so
 * the caller decides whether it runs.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.device.DeviceHandle
import io.reactivex.SingleSource

internal class FirmwareWriter(private val manager: BleCardReaderDeviceManagerImpl, private val device: DeviceHandle, private val firmwareBlock: ByteArray):
        (Boolean) -> SingleSource<out Boolean> {
    override fun invoke(received: Boolean): SingleSource<out Boolean > = manager.transferOtaData(device, firmwareBlock)
}
