/*
 * Asks the device for a time-update nonce and turns the reply into a request object. The request
 * holds the nonce as hex, the current time in milliseconds and the device serial. A reply of three
 * bytes or fewer is logged and raised as an exception.
 */
package com.calvotro.device.commands

import com.calvotro.common.log.CommonLog
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.model.SbDateTimeRequest
import com.calvotro.payment.cache.rpc.packet.DataPacket
import com.calvotro.payment.device.DeviceHandle
import kotlinx.coroutines.CoroutineScope

class GenerateTimeUpdateNonceCall(private val transport: DeviceHandle) {
    /**
     * Because invoke extends CoroutineScope, callers need a scope as receiver.
     */
    suspend operator fun CoroutineScope.invoke(): SbDateTimeRequest {
        val dataBytes = byteArrayOf(0)
        // The !! throws if transferData returns null, before the length check runs.
        val response = transport.transferData(DataPacket(DataPacket.FunctionId.GENERATE_TIME_UPDATE_NONCE, dataBytes).toBytes())!!
        if (response.size > 3) {
            // The nonce follows the first three bytes of the response.
            val nonceValue = Type.bytesToHexString(response.copyOfRange(3, response.size))
            return SbDateTimeRequest(
                nonceValue,
                System.currentTimeMillis(),
                transport.deviceInfo.deviceSerial!!
            )
        } else {
            CommonLog.error(this, "Nonce callback failed as length received is not valid")
            throw Exception("Nonce callback failed!!")
        }
    }
}
