/*
 * A thin injectable wrapper that activates a Bluetooth device by passing the call straight to the
 * device manager and returning its Observable unchanged.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.model.BluetoothDevice2
import io.reactivex.Observable
import javax.inject.Inject

class DeviceActivator @Inject constructor(private val api: DeviceManager2) {
    fun activateDevice(device: BluetoothDevice2): Observable<BluetoothDevice2> {
        return api.activateDevice(device)
    }
}
