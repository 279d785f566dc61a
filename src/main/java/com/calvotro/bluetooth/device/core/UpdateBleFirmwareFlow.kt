/*
 * Writes the firmware bytes to a temporary zip file and picks an update path. A device with
 * confirmed pairing is updated directly at its own address. Otherwise a DFU_MODE control packet is
 * sent first, and UpdateBleFirmwareFile continues the update at the incremented address.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.bluetooth.device.model.ControlPacket
import com.calvotro.bluetooth.device.util.FirmwareUtil
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.AidInfo.UpdateProgress
import io.reactivex.ObservableSource

class UpdateBleFirmwareFlow(
    private val otaContent: ByteArray,
    private val manager: BleCardReaderDeviceManagerImpl,
    private val device: DeviceHandle
) : (BluetoothDevice2) -> ObservableSource<out UpdateProgress> {

    override fun invoke(bleDeviceInfo: BluetoothDevice2): ObservableSource<out UpdateProgress> {
        val otaFile = FirmwareUtil.createTempFile("tealeaf_ble_firmware", "zip", otaContent)
        // doFinally deletes the temp file once the chosen stream completes, fails or is disposed.
        return (
            if (bleDeviceInfo.pairingConfirmed == true) {
                manager.performBleFirmwareUpdate(otaFile, bleDeviceInfo.bluetoothIdentifier.orEmpty())
            } else {
                // A pairingConfirmed of false or null takes this path.
                manager.transferSbControlData(device, ControlPacket(ControlPacket.Command.DFU_MODE, null)).flatMapObservable(
                    UpdateBleFirmwareFile(bleDeviceInfo, manager, otaFile)
                )
            }
        ).doFinally { otaFile.delete() }
    }
}
