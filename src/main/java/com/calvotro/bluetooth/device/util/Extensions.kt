/*
 * Extension helpers: a null-or-empty test for byte arrays, fixed-size chunking, reading a one-byte
 * battery level from BLE data, and checking a scanned service list for the DFU service UUID.
 */
package com.calvotro.bluetooth.device.util

import android.os.ParcelUuid
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes
import no.nordicsemi.android.ble.data.Data

fun ByteArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

fun ByteArray.slice(sizePerPortion: Int): List<ByteArray> {
    val portions = mutableListOf<ByteArray>()
    var startIndex = 0
    while (startIndex < this.size) {
        // The last chunk keeps the remainder, so 10 bytes at size 4 give chunks of 4, 4 and 2.
        portions.add(this.copyOfRange(startIndex, minOf(startIndex + sizePerPortion, this.size)))
        startIndex += sizePerPortion
    }
    return portions
}

fun Data?.getBatteryLevel(): Int {
    if (this == null || this.size() != 1) {
        return -1
    }
    val value = this.getIntValue(Data.FORMAT_UINT8, 0) ?: -1
    return if (value !in 0..100) {
        -1
    } else {
        value
    }
}

fun List<ParcelUuid>?.isDfuUUID() : Boolean {
    return this?.any { it.uuid == BleDeviceHardwareAttributes.TEALEAF_BLE_DFU_SERVICE_UUID } == true
}
