/*
 * Suspending use case that asks the device manager to connect and returns its Boolean result
 * unchanged.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import javax.inject.Inject

class Connect @Inject constructor(
    private val deviceManager: DeviceManager2
) {
    suspend operator fun invoke(): Boolean = deviceManager.connect()
}
