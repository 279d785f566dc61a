/*
 * Encodes and decodes secure board packets. toBytes writes the id, the status and the XOR check
 * before the payload. parse accepts only bytes that isValid approves and rebuilds the enums from
 * their codes. A null payload becomes empty, and the secondary constructor makes request packets.
 */
package com.calvotro.payment.cache.rpc.packet

/**
 * A command to the secure board or its answer: function id, status and a check byte (the XOR of
 * the payload), then the payload.
 */
class DataPacket(val functionId: FunctionId, val status: PacketStatus, data: ByteArray?) {

    /**
     * Never null, so the check and serialization need no null handling.
     */
    val payload: ByteArray = data ?: ByteArray(0)

    constructor(functionId: FunctionId, payload: ByteArray?) : this(functionId, PacketStatus.REQUEST, payload)

    enum class FunctionId(val id: Byte, val multiPart: Boolean = false) {
        AMADIS_KERNEL_RPC(1, true),
        CANCEL(2),
        CLOVER_FACTORY_GET_CPUID(10),
        CLOVER_CHECK_DEVICE_STATUS(11),
        CLOVER_CHECK_PROVISION_STATUS(12),
        CLOVER_GET_BUILD_VERSION(13),
        CLOVER_GET_KERNEL_TYPE(14),
        CLOVER_GET_PAYMENT_KEY_TYPE(15),
        CLOVER_READ_CERT_CHAIN(16),
        CLOVER_GET_ENCRYPTED_SENSOR_STATUS(17),
        CLOVER_GET_ENCRYPTED_CRASH_LOGS(18),
        GENERATE_TIME_UPDATE_NONCE(19),
        VERIFY_TBLOB_AND_SET_TIME(20),
        CLOVER_SB_FIRMWARE_UPDATE(21),
        CLOVER_MULTIPART_RPC_IN(77);

        companion object {
            /**
             * Returns null for an unknown id; isValid relies on this to reject a packet.
             */
            fun of(id: Byte): FunctionId? = values().firstOrNull { it.id == id }
        }
    }

    enum class PacketStatus(val code: Byte) {
        REQUEST(0), SUCCESS(1), FAILED(2);

        companion object {
            fun of(code: Byte): PacketStatus? = values().firstOrNull { it.code == code }
        }
    }

    fun toBytes(): ByteArray = byteArrayOf(functionId.id, status.code, check(payload)) + payload

    companion object {
        private const val HEADER_SIZE = 3

        /**
         * Takes the XOR of all payload bytes. An empty payload gives 0, and, for example, 01 02 03
         * gives 00.
         */
        private fun check(payload: ByteArray): Byte = payload.fold(0) { acc, b -> acc xor b.toInt() }.toByte()

        @JvmStatic
        fun isValid(bytes: ByteArray?): Boolean =
            bytes != null && bytes.size >= HEADER_SIZE && FunctionId.of(bytes[0]) != null && PacketStatus.of(bytes[1]) != null &&
                check(bytes.copyOfRange(HEADER_SIZE, bytes.size)) == bytes[2]

        @JvmStatic
        fun parse(bytes: ByteArray?): DataPacket {
            require(isValid(bytes)) { "not a data packet" }
            // Neither !! can fail, because isValid has already resolved both codes.
            return DataPacket(FunctionId.of(bytes!![0])!!, PacketStatus.of(bytes[1])!!, bytes.copyOfRange(HEADER_SIZE, bytes.size))
        }
    }
}
