/*
 * Sends one OTA data chunk wrapped in a firmware-update DataPacket and returns the device's reply,
 * which may be null.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.cache.rpc.packet.DataPacket
import com.calvotro.payment.device.DeviceHandle

suspend fun transferOtaDataPacket(
    device: DeviceHandle,
    packet: ByteArray
): ByteArray? {
    return DataPacket(DataPacket.FunctionId.CLOVER_SB_FIRMWARE_UPDATE, packet).toBytes().let { device.transferData(it) }
}
