/*
 * Serializes a frame as the header's type byte, then its flags byte, then the encoded TLV bytes,
 * or only the two header bytes when there is no TLV.
 */
package com.calvotro.kernel.rpc

import com.calvotro.core.external.tlv.amadis.BerTlv

class KernelFrame(private val header: FrameHeader, private val tlv: BerTlv?) {

    fun toBytes(): ByteArray {
        val payload: ByteArray = if (tlv != null) tlv.tlvByteArray else byteArrayOf()
        val commandMessageBytes = ByteArray(payload.size + 2) // two header bytes, then the TLV

        commandMessageBytes[0] = header.type
        commandMessageBytes[1] = header.flags

        System.arraycopy(payload, 0, commandMessageBytes, 2, payload.size)
        return commandMessageBytes
    }

    companion object
}
