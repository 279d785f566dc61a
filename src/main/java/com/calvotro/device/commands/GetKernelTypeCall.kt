/*
 * Sends the kernel-type function id with a one-byte payload of 0 through the handle, and returns
 * its reply as transferData gives it.
 */
package com.calvotro.device.commands

import com.calvotro.payment.cache.rpc.packet.DataPacket
import com.calvotro.payment.device.DeviceHandle

class GetKernelTypeCall(private val transport: DeviceHandle) {
    suspend operator fun invoke(): ByteArray? {
        val dataBytes = byteArrayOf(0)
        return transport.transferData(DataPacket(DataPacket.FunctionId.CLOVER_GET_KERNEL_TYPE, dataBytes).toBytes())
    }
}
