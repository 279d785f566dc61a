/*
 * Turns a parsed EMV BER-TLV tree into a payment-request CardData and turns a gateway ClientData
 * back into a TLV response. buildPaymentRequest first builds a hex tag string from the optional
 * TlvFilter and sets terminal capability fields. It then picks the CardData subtype by entry mode
 * and walks the root's direct children, filling the EntryData, CardHolderInfo and OtherInfo
 * instances it created at the start. Nested container tags are handed to applyCardTags, and
 * entry-flag tags to extractEntryFlags. buildFromTransaction copies TLVs from a hex gateway
 * container and falls back to single ClientData fields only when no container is present;
 * bytesToHex and hexToBytes serve both directions.
 */
package com.calvotro.payment.tlv

import android.util.Base64
import com.calvotro.contactless.command.ResponseBuilder
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.VaultedCard
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.core.external.tlv.emv.GenericTagCollection
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.core.api.terminal.fd40.TransactionData.ActiveReader as EntryModeFlags
import com.calvotro.payment.error.ResponseException
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CardHolderInfo
import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.EntryData
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.OtherInfo
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.Swipe
import com.calvotro.payment.model.VaultedPaymentMethod
import java.math.BigInteger

/** Maps EMV TLV data to [CardData] and builds TLV responses. */
object PaymentTlvMapper {

  /**
   * Indexed by a nibble value from 0 to 15 in bytesToHex, so the order must stay 0-9 then A-F for
   * the output to be uppercase hex.
   */
  private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

  // EMV tag numbers.
  @JvmField
  val SUPPORTED_TAGS: MutableList<Int> =
    mutableListOf(
      0x82,
      0x57,
      0x5F34,
      0x9F02,
      0x9F03,
      0x5F2A,
      0x5F36,
      0x9F07,
      0x9F0D,
      0x9F0E,
      0x9F0F,
      0x50,
      0x9F26,
      0x4F,
      0x9F06,
      0x9F36,
      0x9F08,
      0x9F27,
      0x9F34,
      0x9F1E,
      0x9F10,
      0x9F39,
      0x9F33,
      0x9F1A,
      0x9F35,
      0x95,
      0x9A,
      0x9B,
      0x9C,
      0x9F37,
      0x9F21,
      0x84,
      0x9F40,
      0x9F15,
      0x9F12,
      0x9F11,
      0x9F6E,
      0x9F41,
      0x9F24,
      0x9F1C,
      0x5F28,
      0x9F53,
      0xDF8301,
      0x9F09,
    )

  /**
   * Build a [CardData] from a root TLV and an optional [TlvFilter].
   *
   * @param entryMode SWIPE / EMV / MANUAL_ENTRY / VAULTED_CARD; anything else throws [ResponseException].
   * @param root the top-level BerTlv.
   * @param filter optional hook for filtering tags from the tag-string.
   * @param manualCardFlag caller-provided flag for manual entry.
   * @param cardType the card's [CardType].
   */
  @JvmStatic
  @Throws(ResponseException::class)
  fun buildPaymentRequest(
    entryMode: CardData.EntryMode2?,
    root: BerTlv,
    filter: TlvFilter?,
    manualCardFlag: Boolean,
    cardType: CardType,
  ): CardData {
    // These instances are passed to the card constructors below and are also written by the tag
    // loop that runs after the card is chosen.
    val cardHolderInfo = CardHolderInfo()
    val otherInfo = OtherInfo()
    val childTags = root.tlvList
    val entryData: EntryData = EntryData()
    // Collects the hex of each chosen TLV's tlvByteArray, concatenated with no separator between
    // entries.
    val filteredTags = StringBuilder()
    if (filter != null) {
      // A listed tag is appended when the root has it and shouldSkip returns false; tags missing
      // from the root are passed over silently.
      for (skipTag in filter.skipTags) {
        val tag = root.getTlv(skipTag)
        if (tag != null && !filter.shouldSkip(root, tag)) {
          filteredTags.append(ByteUtils.byteArrayToHexString(tag.tlvByteArray))
        }
      }
    }
    // A leaf container is appended as a whole, while a container with children has each child
    // appended separately; either is added only when matchesTag finds no tag with the same number
    // in the root.
    filter?.containerTlv?.let { container ->
      if (container.childCount == 0) {
        if (!matchesTag(root, container)) {
          filteredTags.append(ByteUtils.byteArrayToHexString(container.tlvByteArray))
        }
      } else {
        for (child in container.childsList) {
          if (!matchesTag(root, child)) {
            filteredTags.append(ByteUtils.byteArrayToHexString(child.tlvByteArray))
          }
        }
      }
    }
    // This is set before the mode switch, which clears it to null for SWIPE and MANUAL_ENTRY, so
    // the string is kept only for EMV and VAULTED_CARD.
    entryData.setEmvTags(filteredTags.toString())
    // Terminal version is "1" only when the SDK is ready but lacks the feature, and "2" in the
    // other two cases; PIN capability is "12" when ready and "09" otherwise.
    if (PlatformChecks.isSdkReady()) {
      if (PlatformChecks.hasFeature("goldenacorn")) {
        entryData.setTerminalVersion("2")
      } else {
        entryData.setTerminalVersion("1")
      }
      entryData.setPinCaptureCapability("12")
      entryData.setCardCaptureCapability("12")
    } else {
      entryData.setTerminalVersion("2")
      entryData.setPinCaptureCapability("09")
      entryData.setCardCaptureCapability("12")
    }
    // entryMode is nullable, so null falls to the else branch together with any unlisted mode and
    // throws ResponseException before any tag is read.
    val card: CardData =
      when (entryMode) {
        CardData.EntryMode2.EMV -> {
          val emv = EmvCardData(cardHolderInfo, otherInfo, entryData, cardType)
          entryData.setPosConditionCode("00")
          emv
        }
        CardData.EntryMode2.SWIPE -> {
          val swipe = Swipe(cardHolderInfo, otherInfo, entryData, cardType)
          entryData.clearChipData()
          entryData.setEmvTags(null)
          entryData.setPosConditionCode("00")
          swipe
        }
        // With manualCardFlag true, PIN capability is reset to "00" and the POS condition becomes
        // "08"; with the flag false, VISA cards get "71" and all other cards "00".
        CardData.EntryMode2.MANUAL_ENTRY -> {
          entryData.clearChipData()
          entryData.setEmvTags(null)
          val manual = ManualEntry(cardHolderInfo, otherInfo, cardType)
          manual.entryData = entryData
          if (manualCardFlag) {
            entryData.setPinCaptureCapability("00")
            entryData.setPosConditionCode("08")
          } else if (CardType.VISA == cardType) {
            entryData.setPosConditionCode("71")
          } else {
            entryData.setPosConditionCode("00")
          }
          manual.isManual = manualCardFlag
          manual
        }
        // This card is built from a fresh VaultedCard and receives none of the three holder
        // objects here, but the POS condition is still written to entryData.
        CardData.EntryMode2.VAULTED_CARD -> {
          val vaulted = VaultedPaymentMethod(VaultedCard())
          entryData.setPosConditionCode("00")
          vaulted
        }
        else -> throw ResponseException()
      }

    // Only the root's direct children are read; deeper tags arrive only through TAG_CONTAINER. A
    // tag that repeats calls its setter again, so the last occurrence wins, and unlisted tags are
    // ignored.
    for (tlv in childTags) {
      when (tlv.tag) {
        0x50 -> entryData.setApplicationLabel(bytesToHex(tlv.value))
        0x57 -> entryData.setTrack2EquivalentData(bytesToHex(tlv.value))
        0x81 -> entryData.setAmountAuthorisedBinary(bytesToHex(tlv.value))
        0x82 -> entryData.setApplicationInterchangeProfile(bytesToHex(tlv.value))
        0x84 -> entryData.setDedicatedFileName(bytesToHex(tlv.value))
        0x89 -> bytesToHex(tlv.value)
        0x8A -> entryData.setAuthorisationResponseCode(bytesToHex(tlv.value))
        0x95 -> entryData.setTerminalVerificationResults(bytesToHex(tlv.value))
        0x9A -> entryData.setTransactionDate(bytesToHex(tlv.value))
        0x9B -> entryData.setTransactionStatusInformation(bytesToHex(tlv.value))
        0x9C -> entryData.setTransactionType(bytesToHex(tlv.value))
        // The cardholder name is stored as hex of the raw bytes, not decoded as text.
        0x5F20 -> cardHolderInfo.name = bytesToHex(tlv.value)
        0x5F24 -> entryData.setApplicationExpirationDate(bytesToHex(tlv.value))
        0x5F25 -> entryData.setApplicationEffectiveDate(bytesToHex(tlv.value))
        0x5F28 -> entryData.setIssuerCountryCode(bytesToHex(tlv.value))
        0x5F2A -> entryData.setTransactionCurrencyCode(bytesToHex(tlv.value))
        0x5F34 -> entryData.setPanSequenceNumber(bytesToHex(tlv.value))
        0x5F36 -> entryData.setTransactionCurrencyExponent(bytesToHex(tlv.value))
        0x9F02 -> entryData.setAmountAuthorised(bytesToHex(tlv.value))
        0x9F03 -> entryData.setAmountOther(bytesToHex(tlv.value))
        0x9F06 -> entryData.setTerminalAid(bytesToHex(tlv.value))
        0x9F07 -> entryData.setApplicationUsageControl(bytesToHex(tlv.value))
        0x9F09 -> entryData.setApplicationVersionNumber(bytesToHex(tlv.value))
        0x9F0D -> entryData.setIssuerActionCodeDefault(bytesToHex(tlv.value))
        0x9F0E -> entryData.setIssuerActionCodeDenial(bytesToHex(tlv.value))
        0x9F0F -> entryData.setIssuerActionCodeOnline(bytesToHex(tlv.value))
        0x9F10 -> entryData.setIssuerApplicationData(bytesToHex(tlv.value))
        0x9F11 -> entryData.setIssuerCodeTableIndex(bytesToHex(tlv.value))
        0x9F12 -> entryData.setApplicationPreferredName(bytesToHex(tlv.value))
        0x9F15 -> entryData.setMerchantCategoryCode(bytesToHex(tlv.value))
        0x9F16 -> entryData.setMerchantIdentifier(bytesToHex(tlv.value))
        0x9F1A -> entryData.setTerminalCountryCode(bytesToHex(tlv.value))
        0x9F1C -> entryData.setTerminalIdentification(bytesToHex(tlv.value))
        0x9F1E -> entryData.setIfdSerialNumber(bytesToHex(tlv.value))
        0x9F21 -> entryData.setTransactionTime(bytesToHex(tlv.value))
        0x9F26 -> entryData.setApplicationCryptogram(bytesToHex(tlv.value))
        0x9F27 -> entryData.setCryptogramInformationData(bytesToHex(tlv.value))
        0x9F33 -> entryData.setTerminalCapabilities(bytesToHex(tlv.value))
        // CVM results are the one field passed as raw bytes rather than a hex string.
        0x9F34 -> entryData.setCvmResults(tlv.value)
        0x9F35 -> entryData.setTerminalType(bytesToHex(tlv.value))
        0x9F36 -> entryData.setApplicationTransactionCounter(bytesToHex(tlv.value))
        0x9F37 -> entryData.setUnpredictableNumber(bytesToHex(tlv.value))
        // A POS entry mode of "98" (byte 0x98) is replaced with "07"; any other value passes
        // through, so byte 0x05 stays "05".
        0x9F39 -> {
          val mode = bytesToHex(tlv.value)
          entryData.setPosEntryMode(if (mode == "98") "07" else mode)
        }
        0x9F40 -> entryData.setAdditionalTerminalCapabilities(bytesToHex(tlv.value))
        0x9F41 -> entryData.setTransactionSequenceCounter(bytesToHex(tlv.value))
        0x9F4E -> entryData.setMerchantNameAndLocation(bytesToHex(tlv.value))
        // The hex digits are read as a decimal number and divided by 100: bytes 00 00 01 23 45
        // give "0000012345", then 12345.0, then "123.45". If a digit A-F causes
        // NumberFormatException, the value is null and its toString, "null", is what gets passed.
        0x9F5D -> {
          if (tlv.value != null) {
            val baseCurrency =
              try {
                (bytesToHex(tlv.value)).toDouble() / 100.0
              } catch (e: NumberFormatException) {
                null
              }
            entryData.setAvailableOfflineSpendingAmount(baseCurrency.toString())
          }
        }
        0x9F66 -> bytesToHex(tlv.value)
        0x9F6E -> entryData.setFormFactorIndicator(bytesToHex(tlv.value))
        0x9F7C -> bytesToHex(tlv.value)
        // Both container tags are three-byte tags, and like every case here they are compared as
        // Ints.
        TAG_CONTAINER -> applyCardTags(tlv, cardHolderInfo, otherInfo, entryData)
        TAG_ENTRY_FLAGS -> otherInfo.entryFlags = extractEntryFlags(tlv)
      }
    }

    return card
  }

  /**
   * Parses the container's value into a GenericTagCollection and routes each entry into the holder
   * objects by comparing its tag bytes with Type values.
   */
  private fun applyCardTags(
    container: BerTlv,
    cardHolderInfo: CardHolderInfo,
    otherInfo: OtherInfo,
    entryData: EntryData,
  ) {
    val collection: GenericTagCollection = GenericTagCollection.fromModifiedTlv(container.value, 2)
    for (tag in collection.tags) {
      var tagBytes = tag.tag
      // A leading zero byte marks a one-byte tag.
      if (tagBytes[0].toInt() == 0) tagBytes = byteArrayOf(tagBytes[1])
      // The branches are tried in order and only the first match runs; entries that match none are
      // ignored.
      when {
        tagBytes.contentEquals(Type.MASKED_TRACK_1.value) ->
          otherInfo.cardholderName = bytesToHex(tag.data)
        tagBytes.contentEquals(Type.MASKED_TRACK_2.value) ->
          otherInfo.serviceCode = bytesToHex(tag.data)
        tagBytes.contentEquals(Type.SRED_PAN.value) -> bytesToHex(tag.data)
        tagBytes.contentEquals(Type.SRED_DATA_TRACK1.value) ->
          otherInfo.sredDataTrack1 = bytesToHex(tag.data)
        tagBytes.contentEquals(Type.SRED_DATA_TRACK2.value) ->
          otherInfo.sredDataTrack2 = bytesToHex(tag.data)
        tagBytes.contentEquals(Type.SRED_DATA_KSN_2.value) ->
          otherInfo.expiryDate = bytesToHex(tag.data)
        tagBytes.contentEquals(Type.SRED_PIN_BLOCK.value) ->
          otherInfo.encryptedData = bytesToHex(tag.data)
        tagBytes.contentEquals(Type.SRED_PIN_BLOCK_KSN.value) ->
          otherInfo.maskedPan = bytesToHex(tag.data)
        tagBytes.contentEquals(Type.TRACK_2_EQUIVALENT_DATA.value) -> bytesToHex(tag.data)
        tagBytes.contentEquals(Type.TRANSACTION_DATE.value) ->
          entryData.setTransactionDate(bytesToHex(tag.data))
        tagBytes.contentEquals(Type.TRANSACTION_TIME.value) ->
          entryData.setTransactionTime(bytesToHex(tag.data))
        // Only this field is stored as Base64, without line wraps; the others below it are decoded
        // as UTF-8 text or kept as hex.
        tagBytes.contentEquals(Type.MANUAL_CARD_PAN_ENC.value) ->
          cardHolderInfo.prefix = Base64.encodeToString(tag.data, Base64.NO_WRAP)
        tagBytes.contentEquals(Type.SRED_MANUAL_DATA.value) ->
          otherInfo.sredDataTrack2 = bytesToHex(tag.data)
        tagBytes.contentEquals(Type.SRED_MANUAL_KSN.value) ->
          otherInfo.expiryDate = bytesToHex(tag.data)
        tagBytes.contentEquals(Type.MANUAL_CARD_CVV.value) ->
          cardHolderInfo.firstName = String(tag.data, Charsets.UTF_8)
        tagBytes.contentEquals(Type.MANUAL_CARD_EXP.value) ->
          cardHolderInfo.lastName = String(tag.data, Charsets.UTF_8)
        tagBytes.contentEquals(Type.MANUAL_CARD_PAN_FIRST6.value) ->
          cardHolderInfo.middleName = String(tag.data, Charsets.UTF_8)
        tagBytes.contentEquals(Type.MANUAL_CARD_PAN_LAST4.value) ->
          cardHolderInfo.suffix = String(tag.data, Charsets.UTF_8)
        tagBytes.contentEquals(Type.TRANSACTION_DATE.value) ->
          entryData.setTransactionDate(bytesToHex(tag.data))
        tagBytes.contentEquals(Type.TRANSACTION_TIME.value) ->
          entryData.setTransactionTime(bytesToHex(tag.data))
        // This is the one branch that guards against null data before decoding it.
        tagBytes.contentEquals(Type.TA_KEY_ID.value) ->
          otherInfo.track2Offset =
            tag.data?.let { String(it, Charsets.UTF_8) }
      }
    }
  }

  /**
   * BigInteger reads the value as big-endian two's complement, and toInt keeps its low 32 bits; an
   * empty value makes the BigInteger constructor throw NumberFormatException.
   */
  private fun extractEntryFlags(tlv: BerTlv): Byte {
    val bitset = BigInteger(tlv.value).toInt()
    var flags: Byte = 0
    // Maps the reader masks to fixed bits, ICC to 0x02, MSR to 0x01 and NFC to 0x04; a value with
    // the ICC and NFC masks set yields 0x06.
    if (EntryModeFlags.ICC.mask and bitset != 0) flags = (flags.toInt() or 0x02).toByte()
    if (EntryModeFlags.MSR.mask and bitset != 0) flags = (flags.toInt() or 0x01).toByte()
    if (EntryModeFlags.NFC.mask and bitset != 0) flags = (flags.toInt() or 0x04).toByte()
    return flags
  }

  /**
   * Builds the TLV response for a transaction: copies the TLVs of the client data's encoded
   * response, adds the auth code, falls back to the single fields when no encoded response is
   * present, and adds APPROVED_ARC for PAID / REFUNDED when no ARC was set.
   */
  @JvmStatic
  fun buildFromTransaction(
    status: PaymentStatus,
    clientData: ClientData,
  ): ResponseBuilder {
    // arcEncoded keeps the default approval ARC from overriding one already set, and
    // hasPassThrough turns off the single-field fallback once a gateway container has been used.
    val responseBuilder = ResponseBuilder()
    var arcEncoded = false
    var hasPassThrough = false

    // The hex container is parsed as one TLV. When it is composed, its ARC child goes to withArc
    // and every other child is copied, leaving out the ARC so it is not sent twice and leaving out
    // the wrapper itself. A primitive ARC is used directly, and any other primitive is copied as
    // is.
    clientData.gatewayContainer?.let { encodedTlv ->
      val parsed = BerTlv.parse(hexToBytes(clientData.gatewayContainer!!))
      if (parsed.isComposed) {
        parsed.getTlv(ARC_TAG)?.let { arc ->
          responseBuilder.withArc(arc.value, status)
          arcEncoded = true
        }
        parsed.childsList.forEach { tlv ->
          if (tlv.tag != ARC_TAG) responseBuilder.addTlv(tlv)
        }
        hasPassThrough = true
      } else if (parsed.tag == ARC_TAG) {
        responseBuilder.withArc(parsed.value, status)
        arcEncoded = true
        hasPassThrough = true
      } else {
        responseBuilder.addTlv(parsed)
        hasPassThrough = true
      }
    }

    // The auth code is added as tag 0x89 carrying UTF-8 text bytes whether or not a container was
    // used, and it follows any container TLVs.
    clientData.authorizationCode?.let { authCode ->
      responseBuilder.addTlv(BerTlv(AUTH_CODE_TAG, authCode.toByteArray(Charsets.UTF_8)))
    }

    // Fallback TLVs are added in a fixed order, 91, 71, 72 and then DF4F, each decoded from hex
    // with Type.hexStringToByteArray.
    if (!hasPassThrough) {
      clientData.gatewayResultCode
      val track2Eq = clientData.issuerScriptTemplate1
      val emvIcc = clientData.issuerScriptTemplate2
      val nfcEmv = clientData.messageControlField
      val emvAmount = clientData.issuerAuthenticationData
      val pinOffset = clientData.issuerAuthorizationResponseCode

      emvAmount?.let { amt ->
        responseBuilder.addTlv(BerTlv(EMV_TAG_91, Type.hexStringToByteArray(amt)))
      }
      track2Eq?.let { t2 ->
        responseBuilder.addTlv(BerTlv(EMV_TAG_71, Type.hexStringToByteArray(t2)))
      }
      emvIcc?.let { em ->
        responseBuilder.addTlv(BerTlv(EMV_TAG_72, Type.hexStringToByteArray(em)))
      }
      nfcEmv?.let { nfc ->
        responseBuilder.addTlv(BerTlv(EMV_TAG_DF4F, Type.hexStringToByteArray(nfc)))
      }
      // The response code becomes the ARC only when it is exactly two characters, sent as text
      // bytes, so "00" gives 0x30 0x30; codes of any other length are dropped.
      pinOffset?.let { offset ->
        if (offset.length == 2) {
          responseBuilder.withArc(offset.toByteArray(Charsets.UTF_8), status)
          arcEncoded = true
        }
      }
    }

    // PAID and REFUNDED receive APPROVED_ARC when nothing set an ARC; other statuses without an
    // ARC are left with none.
    if (!arcEncoded && (status === PaymentStatus.PAID || status === PaymentStatus.REFUNDED)) {
      responseBuilder.withArc(ResponseBuilder.APPROVED_ARC, status)
    }

    return responseBuilder
  }

  /**
   * Callers implement this to customize which tags are pulled from the root TLV into the tag
   * string of an EMV card.
   */
  interface TlvFilter {
    /**
     * Tag numbers to look up among the root's tags; the ones found are candidates for the tag
     * string.
     */
    val skipTags: List<Int>

    /**
     * Returns true to keep the cursor TLV out of the tag string; the root is passed in for
     * context.
     */
    fun shouldSkip(root: BerTlv, cursor: BerTlv): Boolean

    /**
     * Optional TLVs whose leaf or children are appended only for tags the root lacks.
     */
    val containerTlv: BerTlv?
  }

  /**
   * Uppercase hex, two digits per byte, no separator. A null array gives `[null]`.
   */
  @JvmStatic
  fun bytesToHex(bytes: ByteArray?): String {
    // A null array yields the literal text "[null]" rather than an empty string.
    if (bytes == null) return "[null]"
    // Each byte takes two characters, so byte i writes positions 2i and 2i + 1.
    val out = CharArray(bytes.size shl 1)
    for (i in bytes.indices) {
      // The mask keeps the index non-negative, so byte -1 becomes 255 and prints as "FF".
      val value = bytes[i].toInt() and 0xff
      out[i shl 1] = HEX_DIGITS[value ushr 4]
      out[(i shl 1) + 1] = HEX_DIGITS[value and 0x0f]
    }
    return String(out)
  }

  /**
   * Reads each pair of characters as base 16, accepting either case; "FF" gives 255, which toByte
   * turns into -1.
   */
  @JvmStatic
  fun hexToBytes(hex: String): ByteArray {
    // With an odd-length string the last character is dropped; a non-hex pair throws
    // NumberFormatException.
    val out = ByteArray(hex.length / 2)
    for (i in out.indices) {
      val slice = hex.substring(i * 2, i * 2 + 2)
      out[i] = slice.toInt(16).toByte()
    }
    return out
  }

  /**
   * These tag numbers are compared with BerTlv.tag values and used to build the response TLVs.
   */
  private const val ARC_TAG = 0x8A
  private const val AUTH_CODE_TAG = 0x89
  private const val EMV_TAG_71 = 0x71
  private const val EMV_TAG_72 = 0x72
  private const val EMV_TAG_91 = 0x91
  private const val EMV_TAG_DF4F = 0xDF4F

  // Container / nested tags
  private const val TAG_CONTAINER = 0xDFCC32
  private const val TAG_ENTRY_FLAGS = 0xDFCC4C

  // True when the candidate's tag is the cursor's own tag (leaf) or one of its children's tags.
  private fun matchesTag(cursor: BerTlv, candidate: BerTlv): Boolean =
    if (cursor.childCount == 0) cursor.tag == candidate.tag
    else cursor.getChildByTag(candidate.tag, 1) != null
}
