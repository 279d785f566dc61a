/*
 * Declares coroutine-based device connection: connect and disconnect suspend, connected devices
 * arrive as a Flow, and secure board reports for a handle stream as a Flow.
 */
package com.calvotro.payment.device

import com.calvotro.payment.model.SecureBoardReport

import kotlinx.coroutines.flow.Flow

interface DeviceConnector {

    fun getSecureBoardReport(deviceHandle: DeviceHandle): Flow<SecureBoardReport>

    suspend fun removeDevice(deviceHandle: DeviceHandle)

    val connectedDevices: Flow<DeviceHandle>

    suspend fun connect(): Boolean

    suspend fun disconnect()
}
