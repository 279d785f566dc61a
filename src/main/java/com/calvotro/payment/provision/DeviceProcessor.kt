package com.calvotro.payment.provision

import com.calvotro.payment.flow.ConnectionChecker
import com.calvotro.payment.flow.DeviceActivator
import com.calvotro.payment.flow.DeviceDisconnector
import com.calvotro.payment.flow.DeviceScanUseCase
import com.calvotro.payment.flow.FirmwareUpdater
import javax.inject.Inject

/**
 * Holds the reader provisioning steps: connection check, disconnect, scan, activation and firmware update.
 */
class DeviceProcessor @Inject constructor(
    val connectionChecker: ConnectionChecker,
    val disconnector: DeviceDisconnector,
    val scanner: DeviceScanUseCase,
    val activator: DeviceActivator,
    val firmwareUpdater: FirmwareUpdater
)
