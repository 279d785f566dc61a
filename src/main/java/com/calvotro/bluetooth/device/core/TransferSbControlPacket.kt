/*
 * Sends a control packet's raw bytes and succeeds only if the reply equals its non-null expected
 * data.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.bluetooth.device.model.ControlPacket
import com.calvotro.payment.device.DeviceHandle

suspend fun transferSbControlPacket(
    device: DeviceHandle,
    controlPacket: ControlPacket
): Boolean {
    val packet = device.transferData(controlPacket.packetBytes)
    return controlPacket.data?.contentEquals(packet) == true
}
