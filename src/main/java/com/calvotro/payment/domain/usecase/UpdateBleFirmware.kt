/*
 * Use case that requests a firmware update on one reader through the device manager and returns
 * its stream of progress updates. The handle and both model arguments pass through unchanged, and
 * this class does nothing beyond that delegation.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model.OtaInfo
import com.calvotro.payment.model2.PaymentGateway
import io.reactivex.Observable
import javax.inject.Inject

class UpdateBleFirmware @Inject constructor(
    private val deviceManager: DeviceManager2,
    deviceOperations: DeviceOperations,
    paymentGateway: PaymentGateway
) {
    operator fun invoke(deviceHandle: DeviceHandle, drivers: DeviceModel, auxDrivers: OtaInfo): Observable<AidInfo.UpdateProgress> =
        deviceManager.updateFirmware(deviceHandle, drivers, auxDrivers)
}
