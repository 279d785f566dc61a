/*
 * Sends the provision-status function id with a one-byte payload of 1 through the handle, and
 * returns its reply as transferData gives it.
 */
package com.calvotro.device.commands

import com.calvotro.payment.cache.rpc.packet.DataPacket
import com.calvotro.payment.device.DeviceHandle

class CheckProvisionStatusCall(private val transport: DeviceHandle) {
    suspend operator fun invoke(): ByteArray? {
        val dataBytes = byteArrayOf(1)
        return transport.transferData(DataPacket(DataPacket.FunctionId.CLOVER_CHECK_PROVISION_STATUS, dataBytes).toBytes())
    }
}
