/*
 * Wraps the given header bytes in a firmware-update DataPacket, sends them to the device and
 * returns its reply.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.cache.rpc.packet.DataPacket
import com.calvotro.payment.device.DeviceHandle

suspend fun sendOtaFlashCommandIt(
    device: DeviceHandle,
    blRpcHeader: ByteArray
): ByteArray? {
    return DataPacket(DataPacket.FunctionId.CLOVER_SB_FIRMWARE_UPDATE, blRpcHeader).toBytes().let { device.transferData(it) }
}
