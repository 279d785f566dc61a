/*
 * Routes a verified firmware image to the manager's update for the target model: updateBleFirmware
 * for C600, updateSbFirmware for C600_SB. A failed verification gives one NO_UPDATE progress
 * rather than an error.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model.AidInfo.UpdateProgress
import com.calvotro.payment.model.AidInfo.UpdateStep
import io.reactivex.Observable
import io.reactivex.ObservableSource

class UpdateFirmwareType(
    private val otaType: DeviceModel,
    private val manager: BleCardReaderDeviceManagerImpl,
    private val device: DeviceHandle,
    private val content: ByteArray
) : (Boolean) -> ObservableSource<out UpdateProgress> {

    override fun invoke(verified: Boolean): ObservableSource<out UpdateProgress> {
        if (!verified) {
            return Observable.just(UpdateProgress(UpdateStep.NO_UPDATE))
        }
        // The when has no else branch and must cover every DeviceModel, so a new model fails
        // compilation until it is handled here.
        return when (otaType) {
            DeviceModel.C600 -> manager.updateBleFirmware(device, content)
            DeviceModel.C600_SB -> manager.updateSbFirmware(device, content)
        }
    }
}
