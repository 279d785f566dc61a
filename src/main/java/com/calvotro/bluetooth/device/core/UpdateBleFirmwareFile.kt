/*
 * Starts a BLE firmware update from the given file at the device's Bluetooth identifier after
 * FirmwareUtil.incrementBluetoothAddress, and returns the manager's progress stream.
 * UpdateBleFirmwareFlow calls it after the DFU_MODE control packet, and the Boolean argument is
 * not read.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.bluetooth.device.util.FirmwareUtil
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.AidInfo.UpdateProgress
import io.reactivex.ObservableSource
import java.io.File

class UpdateBleFirmwareFile(
    private val bleDeviceInfo: BluetoothDevice2,
    private val manager: BleCardReaderDeviceManagerImpl,
    private val otaFile: File
) : (Boolean) -> ObservableSource<out UpdateProgress> {

    /**
     * A null identifier becomes an empty address string through orEmpty.
     */
    override fun invoke(triggered: Boolean): ObservableSource<out UpdateProgress> {
        // Update through the incremented Bluetooth address.
        return manager.performBleFirmwareUpdate(
            otaFile,
            bleDeviceInfo.bluetoothIdentifier?.let(FirmwareUtil::incrementBluetoothAddress).orEmpty()
        )
    }
}
