/*
 * Prepares and reads RKI data. It reads settings from a string config map and builds BER-TLV
 * containers to send to the device. It packs a server RkiResponse into one byte blob in a fixed
 * order, and reads the PED certificate chain into PEM strings. assembleRkiResponse checks each hex
 * field by its length. It writes the fields in order and uses buildKeyBytes for the three key
 * blocks, which are padded to a common size. Every failed check is logged and then thrown as an
 * ErrorCodeException.
 */
package com.calvotro.payment.tlv

import android.util.Base64
import com.calvotro.common.log.CommonLog
import com.calvotro.core.api.terminal.fd40.TerminalParams.Param.DEBIT_ALLOWED
import com.calvotro.core.api.terminal.fd40.TerminalParams.Param.FORCE_RKI
import com.calvotro.core.api.terminal.fd40.TerminalParams.Param.RKI_PROTOCOL_VERSION
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.device.DeviceFeatures
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.error.ErrorCode
import com.calvotro.payment.error.ErrorCodeException
import com.calvotro.payment.model.RkiResponse
import com.calvotro.payment.cache.rpc.packet.DataPacket
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking

object RkiResponseUtils {

  @JvmStatic
  fun getProtocolVersion(rkiConfig: Map<String, String>): Int {
    // A missing key gives -1, while a value that is not a number makes toInt throw
    // NumberFormatException.
    return rkiConfig[RKI_PROTOCOL_VERSION.name]?.toInt() ?: -1
  }

  @JvmStatic
  fun buildVersionTlv() : BerTlv {
    // The container holds a single child under tag 0xDFCC20, whose value is the one byte 1.
    return BerTlv.createTlvContainer().apply {
      addChild(BerTlv(0xDFCC20, byteArrayOf(0x01.toByte())))
    }
  }

  @JvmStatic
  fun isForceRki(rkiConfig: Map<String, String>): Boolean {
    // Only the exact string "1" counts as true, so an absent key, "true" or "01" all give false.
    return rkiConfig.containsKey(FORCE_RKI.name) && "1" == rkiConfig[FORCE_RKI.name]
  }

  @JvmStatic
  fun isDebitAllowed(rkiConfig: Map<String, String>): Boolean {
    // Uses the same exact-"1" rule as isForceRki.
    return rkiConfig.containsKey(DEBIT_ALLOWED.name) && "1" == rkiConfig[DEBIT_ALLOWED.name]
  }

  /**
   * Returns an empty stream when any of the three strings is null or empty, and the caller then
   * pads it with zeros. Otherwise the block is a 4-byte prefix, then 10 IKSN bytes, then 3 KCV
   * bytes, then 16 ipek characters as raw text bytes, then the rest of ipek hex-decoded. A
   * 48-character ipek gives 4+10+3+16+16 = 49 bytes.
   */
  @JvmStatic
  @Throws(ErrorCodeException::class)
  private fun buildKeyBytes(ipek:String?, iksn:String?, kcv:String?) : ByteArrayOutputStream {
    val byteStream = ByteArrayOutputStream()
    if (!ipek.isNullOrEmpty() && !iksn.isNullOrEmpty() && !kcv.isNullOrEmpty()) {
      // The ipek must be longer than 16 characters, the IKSN exactly 20 hex characters (10 bytes)
      // and the KCV exactly 6 (3 bytes).
      if (ipek.length <= 16 || iksn.length != 20 || kcv.length != 6) {
        CommonLog.error(RkiResponseUtils::class.java, "invalid RKI response parameter length")
        throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "invalid RKI response parameter length")
      }
      try {
        // The first 16 characters are written as character bytes and are not hex-decoded, unlike
        // the remainder written below.
        val encryptedKey = ipek.substring(0, 16)
        val bdk = ipek.substring(16)
        val iksnBytes = ByteUtils.fromHexString(iksn)
        val kcvBytes = ByteUtils.fromHexString(kcv)
        // The prefix copies the first three IKSN bytes and leaves the fourth byte zero.
        val key = ByteArray(4)
        System.arraycopy(iksnBytes, 0, key, 0, 3)
        byteStream.write(key)
        byteStream.write(iksnBytes)
        byteStream.write(kcvBytes)
        byteStream.write(encryptedKey.toByteArray())
        byteStream.write(ByteUtils.fromHexString(bdk))
      } catch (e: IOException) {
        CommonLog.error(RkiResponseUtils::class.java, e, "error writing key bytes")
        throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "RKI failed due to bad response parameters")
      } catch (e: IllegalArgumentException) {
        CommonLog.error(RkiResponseUtils::class.java, e, "error writing key bytes")
        throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "RKI failed due to bad response parameters")
      }
    }
    return byteStream
  }

  /**
   * The two certificate fields are only checked for presence and are not written out. The output
   * is three 256-byte blocks, then the pin, sred and meta key blocks, then a 4-byte nonce and a
   * 256-byte data signature. With three 48-character ipeks it is 768 + 3×49 + 4 + 256 = 1175
   * bytes, and with no key sets it is 768 + 3×33 + 4 + 256 = 1127 bytes.
   */
  @JvmStatic
  @Throws(ErrorCodeException::class, IOException::class)
  fun assembleRkiResponse(response: RkiResponse): ByteArray {
    // takeIf turns an empty string into null, so both null and empty reach the error branch.
    response.ipgCsKdhCert?.takeIf { it.isNotEmpty() }
      ?: run {
        CommonLog.error(RkiResponseUtils::class.java, "invalid ipgCsKdhCert in RKI response from server")
        throw ErrorCodeException(ErrorCode.INVALID_RKI_RESPONSE_EXCEPTION, "invalid ipgCsKdhCert in RKI response")
      }

    response.fdKdhCa?.takeIf { it.isNotEmpty() }
      ?: run {
        CommonLog.error(RkiResponseUtils::class.java, "invalid Globex KDH Certificate in RKI response from server")
        throw ErrorCodeException(ErrorCode.INVALID_RKI_RESPONSE_EXCEPTION, "invalid fdKdhCa in RKI response")
      }

    return ByteArrayOutputStream().let { retValue ->
      response.tmkRSA?.takeIf { it.length == 512 }?.let {
        // 512 hex characters decode to 256 bytes, and exactly those 256 are written.
        retValue.write(ByteUtils.fromHexString(it), 0, 256)
      } ?: run {
        CommonLog.error(RkiResponseUtils::class.java, "invalid tmkRSA in RKI response from server")
        throw ErrorCodeException(ErrorCode.INVALID_RKI_RESPONSE_EXCEPTION, "invalid tmkRSA in RKI response")
      }

      response.tmkSignature?.takeIf { it.length == 512 }?.let {
        retValue.write(ByteUtils.fromHexString(it), 0, 256)
      } ?: run {
        CommonLog.error(RkiResponseUtils::class.java, "invalid tmkSignature in RKI response from server")
        throw ErrorCodeException(ErrorCode.INVALID_RKI_RESPONSE_EXCEPTION, "invalid tmkSignature in RKI response")
      }

      response.tmkSignatureSignature?.takeIf { it.length == 512 }?.let {
        retValue.write(ByteUtils.fromHexString(it), 0, 256)
      } ?: kotlin.run {
        CommonLog.error(RkiResponseUtils::class.java, "invalid Acme KDH Signature in RKI response from server")
        throw ErrorCodeException(ErrorCode.INVALID_RKI_RESPONSE_EXCEPTION, "invalid tmkSignatureSignature in RKI response")
      }

      val pinByteStream = buildKeyBytes(response.pinIpek, response.pinIksn, response.pinKcv)
      val sredByteStream = buildKeyBytes(response.sredIpek, response.sredIksn, response.sredKcv)
      val metaByteStream = buildKeyBytes(response.metaIpek, response.metaIksn, response.metaKcv)
      // A key block is never shorter than 33 bytes, so an absent key set still takes 33 zero
      // bytes. Each key block is padded to this shared length.
      val maxLength = listOf(pinByteStream.size(),
              sredByteStream.size(),
              metaByteStream.size(),
              33).max()

      // Zeros are appended at the end, so a 49-byte block stays 49 bytes, while an empty one
      // becomes maxLength zero bytes.
      if (pinByteStream.size() < maxLength) {
        pinByteStream.write(ByteArray(maxLength - pinByteStream.size()))
      }
      retValue.write(pinByteStream.toByteArray())

      if (sredByteStream.size() < maxLength) {
        sredByteStream.write(ByteArray(maxLength - sredByteStream.size()))
      }
      retValue.write(sredByteStream.toByteArray())

      if (metaByteStream.size() < maxLength) {
        metaByteStream.write(ByteArray(maxLength - metaByteStream.size()))
      }
      retValue.write(metaByteStream.toByteArray())

      // The nonce must be 8 hex characters, which write 4 bytes.
      response.nonce?.takeIf { it.length == 8 }?.let {
        retValue.write(ByteUtils.fromHexString(it))
      } ?: kotlin.run {
        CommonLog.error(RkiResponseUtils::class.java, "invalid nonce in RKI response")
        throw ErrorCodeException(ErrorCode.INVALID_RKI_RESPONSE_EXCEPTION, "invalid nonce in RKI response")
      }

      // The full 256 bytes decoded from 512 hex characters are written.
      response.dataSignature?.takeIf { it.length == 512 }?.let {
        retValue.write(ByteUtils.fromHexString(it))
      } ?: kotlin.run {
        CommonLog.error(RkiResponseUtils::class.java, "invalid dataSignature in RKI response")
        throw ErrorCodeException(ErrorCode.INVALID_RKI_RESPONSE_EXCEPTION, "invalid dataSignature in RKI response")
      }

      retValue.toByteArray()
    }
  }


  /**
   * Children are added in order: rkiData under 0xDFCC21, then kdh and region as default-charset
   * bytes under 0xDFCC23 and 0xDFCC24. The protocol version follows as one byte under 0xDFCC22,
   * but only when it is non-null. toByte keeps the low 8 bits, so 258 becomes 2, and a -1 from
   * getProtocolVersion is still added as 0xFF.
   */
  @JvmStatic
  fun buildRkiTlv(kdh: String, protocolVersion: Int?, rkiData:ByteArray?, region:String) : BerTlv {
    return BerTlv.createTlvContainer().apply {
      addChild(BerTlv(0xDFCC21 , rkiData))

      addChild(BerTlv(0xDFCC23, kdh.toByteArray()))

      addChild(BerTlv(0xDFCC24, region.toByteArray()))

      protocolVersion?.let {
        CommonLog.info(RkiResponseUtils::class.java, "add protocolVersion to tlv container")
        addChild(BerTlv(0xDFCC22, byteArrayOf(protocolVersion.toByte())))
      }
    }
  }

  /**
   * Both reads block the calling thread until the device transfer returns. The first read sends
   * payload 0x01, and a second read with 0x01 0x02 runs only when the first came back full.
   * Certificates are then cut from the combined payload.
   */
  @JvmStatic
  @Throws(Exception::class)
  fun getPedCertificates(deviceHandle: DeviceHandle): Array<String> {
    val command12Rsp = runBlocking { DataPacket(
      DataPacket.FunctionId.CLOVER_READ_CERT_CHAIN, byteArrayOf(0x01))
      .toBytes().run {
        deviceHandle.transferData(this)
      }}

    val command12Data = DataPacket.parse(command12Rsp)

    val cert12bytes = command12Data.payload ?: run {
      CommonLog.error(RkiResponseUtils::class.java, "Missing PED cert chain")
      throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "Missing PED cert chain")
    }

    // This length check applies to the whole raw response, not only to its payload.
    if (command12Rsp!!.size <= 8) {
      CommonLog.error(RkiResponseUtils::class.java, "Malformed PED cert chain")
      throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "Malformed PED cert chain")
    }

    val certChain = ByteArrayOutputStream().apply { write(cert12bytes) }
    // The read size is 5120 bytes on the two named device types and 4096 otherwise. A first
    // payload of exactly 5112 or 4088 bytes is taken as full.
    val one24 = if (DeviceFeatures.isDevice("maplecutter") || DeviceFeatures.isDevice("leafcutter")) 5 * 1024 else 4 *1024

    // A full first read means the chain continues in a second read
    if (certChain.size() == (one24 - 8)) {
      val command122 = runBlocking {
        DataPacket(DataPacket.FunctionId.CLOVER_READ_CERT_CHAIN, byteArrayOf(0x01, 0x02))
          .toBytes().run {
            deviceHandle.transferData(this)
          }}

      val command122Data = DataPacket.parse(command122)
      command122Data.payload.let { certChain.write(it) }
    }

    // The chain starts with four 16-bit certificate lengths, followed by the certificates
    val bytes = certChain.toByteArray()
    // Certificate data begins right after the 8-byte length table.
    var startPosition: Int = 8
    val certLengthArray = ShortArray(4)
    var numCerts = 0
    var idx = 0

    ByteBuffer.wrap(bytes).let {
      while (idx < certLengthArray.size) {
        // ByteBuffer reads big-endian by default, so bytes 0x02 0x58 give length 600. Lengths
        // above 32767 read as negative and are not counted.
        certLengthArray[idx] = it.getShort()
        if (certLengthArray[idx] > 0) {
          numCerts += 1
        }
        idx++
      }
    }

    if (numCerts == 0) {
      CommonLog.error(RkiResponseUtils::class.java, "No PED certs found")
      throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "No PED certs found")
    }

    // Certificates are taken from the first numCerts table entries in order. Each is
    // Base64-encoded with DEFAULT flags, which wraps lines and ends with a newline before the end
    // marker. Lengths 600, 700, 0, 0 give two certificates, starting at offsets 8 and 608.
    val certificates = Array<String>(numCerts) { "" }
    for (i in 0 until numCerts) {
      certificates[i] = "-----BEGIN CERTIFICATE-----\n" +
              Base64.encodeToString(bytes, startPosition, certLengthArray[i].toInt(), Base64.DEFAULT) +
              "-----END CERTIFICATE-----"
      // Moves the offset past the certificate just encoded.
      startPosition += certLengthArray[i]
    }
    return certificates
  }

  /**
   * Fields with their length in bytes.
   */
  enum class RkiField(val byteLength: Int) {
    /**
     * The seven field lengths sum to 36+4+8+4+256+5+256 = 569 bytes.
     */
    TERMINAL_ID(36),
    NONCE(4),
    UNIX_TIME(8),
    SB_ENC_PUB_KEY_EXPONENT(4),
    SB_ENC_PUB_KEY_MODULUS(256),
    REGION(5),
    SIGNATURE(256),
  }
}
