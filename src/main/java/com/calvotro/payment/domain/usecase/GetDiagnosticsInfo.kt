/*
 * Injectable class constructed from the device manager and device operations, declaring no
 * members.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import javax.inject.Inject

class GetDiagnosticsInfo @Inject constructor(
    deviceManager: DeviceManager2,
    deviceOperations: DeviceOperations
)
