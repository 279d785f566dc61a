/*
 * Accepts a device reply only when it parses as a DataPacket whose payload is non-empty and equal
 * to ACK.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.payment.cache.rpc.packet.DataPacket

object  TransferOtaDataAckCheck : (ByteArray) -> Boolean {

    override fun invoke(answer: ByteArray): Boolean {
        val ack: ByteArray = DataPacket.parse(answer).payload
        return ack.isNotEmpty() && ACK.contentEquals(ack)
    }
}
