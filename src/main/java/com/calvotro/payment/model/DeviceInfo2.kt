/*
 * Open, mutable device description: board, capability and connection type are fixed at
 * construction, and every other property is set later.
 */
package com.calvotro.payment.model

open class DeviceInfo2(val boardId: Int, val capabilityId: Int, val connectionType: ConnectionType) {
    /**
     * Has no backing field: reads and writes go to serialNumber, so both names always show the
     * same value.
     */
    var deviceSerial: String?
        get() = serialNumber
        set(value) { serialNumber = value }
    var version: String? = null
    var serialNumber: String? = null
    var model: String? = null
    var firmwareVersion: String? = null
    var kernelVersion: String? = null
    var bootloaderVersion: String? = null
    var hardwareVersion: String? = null
    var manufacturer: String? = null
    var osVersion: String? = null
    /**
     * These three states start as UNKNOWN rather than null, so reading them needs no null check.
     */
    var securityState = SecurityState.UNKNOWN
    var provisionState = ProvisionState.UNKNOWN
    var kernelType = KernelType.UNKNOWN
    var softwareVersions: List<LineItemTax>? = null
    var paymentKeyType: String? = null
    var cpuId: String? = null
    enum class ConnectionType { BLE, USB, SERIAL }
    enum class BuildFlavor { USER, ENG }
    enum class KernelType { UNKNOWN, A, C }
    enum class ProvisionState { UNKNOWN, PROVISIONED, NOT_PROVISIONED, MANUFACTURED }
    enum class SecurityState { UNKNOWN, UNINITIALIZED, ARMED, TAMPER_DETECTED, ROLLBACK_DETECTED, SENSORS_ENABLED_AND_LOCKED }
    var deviceId: String? = null
    var expiryDate: String? = null
    var deviceState: DeviceState? = null
    var extras: Map<String, String>? = null
    var romVersion: String? = null
    enum class DeviceState { OK, TAMPER_DETECTED }
}
