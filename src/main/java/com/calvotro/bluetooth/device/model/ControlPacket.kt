/*
 * Builds and parses secure-board control packets: packetBytes writes the layout, isControlPacket
 * checks incoming bytes, and fromByteArray rebuilds the packet.
 */
package com.calvotro.bluetooth.device.model

/**
 * A command on the secure board's control line: a marker byte, the command, then its argument.
 */
class ControlPacket(val command: Command, val data: ByteArray?) {

    enum class Command(val id: Byte) { SB_CONN(1), BOOTLOADER_MODE(2), DFU_MODE(3), STOP(4) }

    /**
     * Built anew on each read; STOP with null data is only the marker and 4.
     */
    val packetBytes: ByteArray
        get() = byteArrayOf(MARKER, command.id) + (data ?: ByteArray(0))

    companion object {
        private const val MARKER: Byte = -52

        @JvmStatic
        fun isControlPacket(bytes: ByteArray?): Boolean =
            bytes != null && bytes.size >= 2 && bytes[0] == MARKER && Command.values().any { it.id == bytes[1] }

        // Call this only after isControlPacket returns true; otherwise an unknown id throws
        // NoSuchElementException.
        @JvmStatic
        fun fromByteArray(bytes: ByteArray): ControlPacket =
            ControlPacket(Command.values().first { it.id == bytes[1] }, bytes.copyOfRange(2, bytes.size))
    }
}
