/*
 * Adds RxJava-based discovery, activation and firmware update to the coroutine-based connector:
 * scanning emits devices over a given scan period, activation emits a device value, and firmware
 * updates emit progress values.
 */
package com.calvotro.payment.device

import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model.OtaInfo

import io.reactivex.Observable

/**
 * Extends DeviceConnector with device discovery, activation and firmware updates.
 */
interface DeviceManager2 : DeviceConnector {

    fun scanForDevices(scanPeriod: Long): Observable<BluetoothDevice2>

    fun activateDevice(tokenAndHmac: BluetoothDevice2): Observable<BluetoothDevice2>

    fun updateFirmware(deviceHandle: DeviceHandle, drivers: DeviceModel, auxDrivers: OtaInfo): Observable<AidInfo.UpdateProgress>
}
