/*
 * Serializes and parses a three-byte header made of the type ordinal, the sequence and the status
 * ordinal, followed by the raw payload.
 */
package com.calvotro.kernel.rpc

/** One message of the kernel RPC: type, sequence number and status, then the payload. */
class KernelMessage(val type: MessageType, val sequence: Byte, val payload: ByteArray,
                    val status: MessageStatus = MessageStatus.OK) {

    enum class MessageType { REQUEST, RESPONSE, CALLBACK_REQUEST, CALLBACK_RESPONSE }

    enum class MessageStatus { OK, INVALID_PARAMS, INVALID_STATE, NOT_SUPPORTED, CANCELED, ERROR }

    /**
     * The enum ordinals are the wire codes, so reordering either enum changes the format. For
     * example, RESPONSE with sequence 5 and OK gives 01 05 00.
     */
    fun toBytes(): ByteArray = byteArrayOf(type.ordinal.toByte(), sequence, status.ordinal.toByte()) + payload

    companion object {
        @JvmStatic
        fun parse(bytes: ByteArray): KernelMessage {
            // Short input is rejected, as are out-of-range type or status bytes; a negative byte
            // also fails the range check.
            require(bytes.size >= 3 && bytes[0] in 0 until MessageType.values().size && bytes[2] in 0 until MessageStatus.values().size) {
                "not a kernel message"
            }
            // Exactly three bytes give an empty payload.
            return KernelMessage(MessageType.values()[bytes[0].toInt()], bytes[1], bytes.copyOfRange(3, bytes.size),
                MessageStatus.values()[bytes[2].toInt()])
        }
    }
}
