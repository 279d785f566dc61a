/*
 * Use case that streams reader information by building a DeviceAvailabilityLookup over the device
 * operations and the device manager.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.flow.DeviceAvailabilityLookup
import com.calvotro.payment.model.DeviceInfo2
import io.reactivex.Observable
import javax.inject.Inject

class GetDeviceInfo @Inject constructor(
    private val deviceOperations: DeviceOperations,
    private val deviceManager: DeviceManager2
) {
    /**
     * A new lookup is built on each invocation, so separate callers share no lookup state.
     */
    operator fun invoke(): Observable<DeviceInfo2> = DeviceAvailabilityLookup(deviceOperations, deviceManager).observeAvailability()
}
