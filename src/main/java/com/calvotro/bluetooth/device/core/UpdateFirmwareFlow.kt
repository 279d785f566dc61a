/*
 * Entry point of a firmware update. It checks the OTA payload, refuses a low-battery unpaired
 * Bluetooth device, then verifies the firmware through the manager and hands the Boolean result to
 * UpdateFirmwareType. Missing content or a missing hash ends the stream with one NO_UPDATE
 * progress rather than an error.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model.AidInfo.UpdateException
import com.calvotro.payment.model.AidInfo.UpdateFailureReason
import com.calvotro.payment.model.AidInfo.UpdateProgress
import com.calvotro.payment.model.AidInfo.UpdateStep
import com.calvotro.payment.model.OtaInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource

class UpdateFirmwareFlow(
    private val otaInfo: OtaInfo,
    private val device: DeviceHandle,
    private val manager: BleCardReaderDeviceManagerImpl,
    private val otaType: DeviceModel
) : (OtaInfo) -> ObservableSource<out UpdateProgress> {

    /**
     * Reads the constructor's otaInfo; the info argument is not used.
     */
    override fun invoke(info: OtaInfo): ObservableSource<out UpdateProgress> {
        // Confirm params meet minimum expectations.
        val otaContent = otaInfo.otaContent
        val otaHash = otaInfo.hash
        val deviceInfo = device.deviceInfo
        if (otaContent == null || otaContent.isEmpty() || otaHash.isNullOrEmpty()) {
            return Observable.just(UpdateProgress(UpdateStep.NO_UPDATE))
        }

        // Refuse the update while the device battery is low.
        if (deviceInfo is BluetoothDevice2 && deviceInfo.pairingConfirmed == false && (deviceInfo.batteryLevel ?: 0) < 30) {
            // Example: pairingConfirmed false with batteryLevel 25, or with no level (taken as 0),
            // errors with LOW_BATTERY. A pairingConfirmed of null or true skips this check.
            return Observable.error(UpdateException(UpdateFailureReason.LOW_BATTERY, "Device battery low, Please charge."))
        }

        return manager.verifyFirmware(otaType, otaInfo.buildFlavor, otaHash, otaContent).flatMapObservable(
            UpdateFirmwareType(otaType, manager, device, otaContent)
        )
    }
}
