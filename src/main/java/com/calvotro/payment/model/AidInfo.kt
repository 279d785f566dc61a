/*
 * Parses one application's BER-TLV record in the constructor into a label, identifier bytes, extra
 * data, an index and a partial-select flag, so the getters only return stored values. The nested
 * update enums and classes take no part in this parsing.
 */
package com.calvotro.payment.model

import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.core.external.tlv.emv.Type

open class AidInfo constructor(aidTlvData: BerTlv) {

  enum class UpdateStep {
    CONNECTING_DEVICE,
    STARTING_PROCESS,
    DISCONNECTING_DEVICE,
    PROCESS_UPDATE,
    PROCESS_COMPLETED,
    CHECKING_FOR_UPDATE,
    NO_UPDATE,
  }

  enum class UpdateFailureReason {
    ABORTED,
    PROCESSING_ERROR,
    FIRMWARE_VERIFICATION_FAILED,
    LOW_BATTERY
  }

  class UpdateException(val reason: UpdateFailureReason, message: String?) : Exception(message)

  class UpdateProgress(
    val step: UpdateStep,
    val current: Int = -1,
    val total: Int = -1,
    val size: Int = -1
  )

  private var label: String = ""
  val tlv: BerTlv

  val aid: ByteArray
  val extraData: ByteArray
  val index: Int

  operator fun component1() = index
  private var ctlFlags: Byte = 0
  private var partialSelect = false

  /**
   * Children 0x61, 0x4f, 0x9f06 and 0xda are read without null checks; the label prefers tag 0x50
   * as ISO-8859-1 text, else the hex of 0x4f.
   */
  init {
    tlv = aidTlvData
    val fciData = aidTlvData.getChildByTag(0x61, 1)
    var labelData = fciData.getChildByTag(0x50, 1)
    if (labelData != null) {
      val labelBytes = labelData.getValue()
      label = String(labelBytes, Charsets.ISO_8859_1)
    } else {
      labelData = fciData.getChildByTag(0x4f, 1)
      label = Type.bytesToHexString(labelData.getValue())
    }

    aid = fciData.getChildByTag(0x4f, 1).getValue()
    extraData = aidTlvData.getChildByTag(0x9f06, 1).getValue()
    // Masking reads the first byte as unsigned, so 0xFF gives 255 rather than -1.
    index = aidTlvData.getChildByTag(0xda, 1).getValue()[0].toInt() and 0xff
    val ctlFlags: BerTlv? = fciData.getChildByTag(0x87, 1)
    if (ctlFlags != null && ctlFlags.length == 1) {
      this.ctlFlags = ctlFlags.getValue()[0]
      // Only a one-byte 0x87 value counts, and its top bit sets partial select: 0x81 gives true,
      // 0x01 false.
      if (this.ctlFlags.toInt() and 0x80 != 0) {
        partialSelect = true
      }
    }
    val fciExtensions = fciData.getTlv(0x9f2a)
    fciExtensions?.getValue()
  }

  open fun getLabel(): String {
    return label
  }

  open fun isPartialSelect(): Boolean {
    return partialSelect
  }

  open fun getIssuerId(): String? {
    // Searches the whole record, not just the 0x61 child, and returns null when tag 0x42 is
    // absent.
    val issuerId = tlv.getTlv(0x42)
    return if (issuerId != null) String(issuerId.getValue(), Charsets.UTF_8) else null
  }
}
