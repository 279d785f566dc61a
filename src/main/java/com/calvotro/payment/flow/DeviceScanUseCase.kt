/*
 * Exposes a device scan that delegates to the scanner with a fixed scan period of ten minutes,
 * converted to milliseconds.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceManager2

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class DeviceScanUseCase @Inject constructor(private val scanner: DeviceManager2) {

    fun scanForDevices(delay: Long, count: Int) =
        scanner.scanForDevices(scanPeriod = TimeUnit.MINUTES.toMillis(10))

}
