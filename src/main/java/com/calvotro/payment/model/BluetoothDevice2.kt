/*
 * Describes a Bluetooth device as a DeviceInfo2 fixed to the BLE connection type, with board and
 * capability IDs defaulting to 1.
 */
package com.calvotro.payment.model

import com.calvotro.payment.model.DeviceInfo2.ConnectionType

class BluetoothDevice2 @JvmOverloads  constructor(
    boardId: Int = 1,
    capabilityId: Int =1,
    val bluetoothIdentifier: String?,
    val bluetoothName: String?,
    val connected: Boolean = false
) : DeviceInfo2(boardId, capabilityId, ConnectionType.BLE) {

    var batteryLevel: Int? = null

    var modelName: String? = null

    var modelNumber: String? = null

    /**
     * Nullable but starts as false, unlike the other optional fields, which start null.
     */
    var pairingConfirmed: Boolean? = false
}
