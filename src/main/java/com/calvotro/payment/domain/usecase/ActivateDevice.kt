/*
 * Use case that forwards a Bluetooth device to the device manager for activation and returns its
 * observable result unchanged.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.model.BluetoothDevice2
import io.reactivex.Observable
import javax.inject.Inject

class ActivateDevice @Inject constructor(
    private val deviceManager: DeviceManager2
) {
    operator fun invoke(device: BluetoothDevice2): Observable<BluetoothDevice2> = deviceManager.activateDevice(device)
}
