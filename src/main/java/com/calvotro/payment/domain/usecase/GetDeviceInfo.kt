package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import javax.inject.Inject

class GetDeviceInfo @Inject constructor(
    deviceOperations: DeviceOperations,
    deviceManager: DeviceManager2
)
