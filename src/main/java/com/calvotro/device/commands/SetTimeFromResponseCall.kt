/*
 * Decodes the hex blob of a time response to bytes and sends it to the device to be verified and
 * used to set the time. It then reads a little-endian int result from the bytes that follow a
 * three-byte header. Result 1 returns true, and 2 and every other value throw, each with its own
 * message.
 */
package com.calvotro.device.commands

import com.calvotro.common.log.CommonLog
import com.calvotro.core.api.time.TimeRequestResponse
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.cache.rpc.packet.DataPacket
import com.calvotro.payment.device.DeviceHandle
import io.reactivex.Single
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope

class SetTimeFromResponseCall(
    private val response: TimeRequestResponse,
    private val transport: DeviceHandle
) {
    suspend operator fun CoroutineScope.invoke(): Boolean {
        val dataBytes = Type.hexStringToByteArray(response.binaryBlob)
        // This local response shadows the constructor field, so from here on response means the
        // device reply, and a null reply throws at !!.
        val response = transport.transferData(DataPacket(DataPacket.FunctionId.VERIFY_TBLOB_AND_SET_TIME, dataBytes).toBytes())!!
        if (response.size <= 3) {
            CommonLog.error(this, "Setting time callback failed as response length is not valid")
            // The returned Single is not used, so processing continues below.
            Single.error<Any>(Exception("Setting time callback failed!!"))
        }
        // The result data follows the first three bytes of the response.
        val callbackData = response.copyOfRange(3, response.size)

        // A reply of exactly three bytes gives an empty array and ends here, as does any reply
        // with fewer than eight result bytes.
        if (callbackData.size < 8) {
            CommonLog.error(this, "Secure board response invalid")
            throw Exception("Secure board response invalid")
        }

        // The buffer is limited to eight bytes, but .int reads only the first four; for example,
        // bytes 01 00 00 00 give 1.
        val result = ByteBuffer.wrap(callbackData, 0, 8).order(ByteOrder.LITTLE_ENDIAN).int
        when (result) {
            1 -> {
                CommonLog.info(this, "Secure board Setting time callback Success!!")
                return true
            }
            2 -> {
                CommonLog.error(this, "Secure board ignored time rollback")
                throw Exception("Secure board ignored time rollback")
            }
            else -> {
                CommonLog.error(this, "Secure board rejected time response")
                throw Exception("Secure board rejected time response, result: $result")
            }
        }
    }
}
