/*
 * Formats and logs reader and kernel traffic. logApdu writes one debug line per DataPacket with
 * its direction, function id, status and hex payload, and returns the packet unchanged.
 * formatBoardMessage first logs a header line holding the board id, the message type and the hex
 * payload. For requests and responses it then parses the payload as BER-TLV, logs a decoded dump
 * and returns the header plus that dump. Callback messages only log and return a warning.
 */
package com.calvotro.payment.tlv

import com.calvotro.common.log.CommonLog
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.device.reader.commands.service.ServiceImpl
import com.calvotro.kernel.rpc.FrameHeader
import com.calvotro.kernel.rpc.KernelMessage
import com.calvotro.kernel.rpc.KernelRpcClient2
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.data.mapper.TlvPrinter
import com.calvotro.payment.cache.rpc.packet.DataPacket

internal object ApduLogger {

  @JvmStatic
  fun logApdu(packet: DataPacket, request:Boolean) : DataPacket {
    val data: ByteArray? = packet.payload
    val functionId: DataPacket.FunctionId = packet.functionId
    val responseCode = packet.status
    val dataString = Type.bytesToHexString(data)
    val callDirection = if (request) " --> " else " <-- "
    val msg: String = String.format("\n%s FunctionID: %s ResponseCode: %s %s %s \n",
      if (request) "REQ" else "RESP",
      functionId.name,
      responseCode,
      callDirection,
      dataString
    )
    CommonLog.debug(ServiceImpl::class.java, msg)
    return packet
  }

  @JvmStatic
  fun formatBoardMessage(message: KernelMessage, device: DeviceHandle?): String {
    // Falls back to "unknown" when the device, its info or its board id is null, so the header
    // line is always written.
    val boardId = device?.deviceInfo?.boardId?.toString() ?: "unknown"
    val rawPayload = message.payload
    val hexPayload = Type.bytesToHexString(message.payload)
    val cmdMsg: String = when (message.type) {
      KernelMessage.MessageType.REQUEST -> {
        // A request payload must hold at least two bytes, which are decoded as the frame header
        // shown in the log line.
        val cmdFrame = FrameHeader.getHeaderFromBytes(rawPayload[0], rawPayload[1])
        String.format("\nBoardId %s REQ %s --> %s \n", boardId, cmdFrame, hexPayload)
      }
      KernelMessage.MessageType.RESPONSE -> String.format("\nBoardId %s RSP    <-- %s\n", boardId, hexPayload)
      KernelMessage.MessageType.CALLBACK_REQUEST -> String.format("\nBoardId %s CB_REQ <-- %s\n", boardId, hexPayload)
      KernelMessage.MessageType.CALLBACK_RESPONSE -> String.format("\nBoardId %s CB_RSP --> %s\n", boardId, hexPayload)
    }
    CommonLog.info(KernelRpcClient2::class.java, cmdMsg)
    val tlvLogMsg: String
    // The returned string differs by type: requests and responses give header plus TLV dump, while
    // callbacks give only the warning text.
    tlvLogMsg = if (message.type == KernelMessage.MessageType.REQUEST || message.type == KernelMessage.MessageType.RESPONSE) {
      var payload = message.payload
      if (message.type == KernelMessage.MessageType.REQUEST) {
        // Drops the two frame-header bytes so parsing starts at the first tag; for example, a
        // 10-byte request payload leaves 8 bytes of TLV.
        payload = message.payload.copyOfRange(2, message.payload.size)
      }
      val tlvPrinter = TlvPrinter()
      val tlvMessage = tlvPrinter.format(BerTlv.parse(payload))
      CommonLog.info(KernelRpcClient2::class.java, String.format("\n%s", tlvMessage))
      // The header and the TLV dump were logged separately above, but they are returned as one
      // string.
      String.format("%s%s", cmdMsg, tlvMessage)
    } else {
      val message1 = "WARNING!!! Kernel callbacks are not supported!"
      CommonLog.warn(KernelRpcClient2::class.java, message1)
      message1
    }
    return tlvLogMsg
  }
}
