package com.calvotro.payment.factories

import com.calvotro.common.log.CommonLog
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.GatewayResultAdditionalDetail

/**
 * Maps gateway responses regarding SCA support.
 *
 * @property cardType The brand of the card being read / processed.
 * @property terminalCapabilities Optional capabilities of the terminal. A byte array, each of bit
 * stands for a particular capability
 * @property thirdPartyData ThirdPartyData value holding the form factor indicator.
 */
class ScaResultMapper(
  private val cardType: CardType,
  private val terminalCapabilities: ByteArray?,
  private val thirdPartyData: ByteArray?
) {

  /**
   * The outcome of mapping a gateway response.
   */
  enum class Outcome {
    /**
     * Request for a capture with online PIN.
     */
    RequestOnlinePin,

    /**
     * Request for capture using chip and PIN.
     *
     * This result indicates fall back to chip from a contactless transaction.
     */
    RequestChipAndPin,

    /**
     * Request a new contactless transaction.
     */
    RequestNewContactlessTx,

    /**
     * Declines the transaction.
     */
    Decline
  }

  /**
   * Maps the event received with the response from the gateway into [Outcome].
   */
  fun mapResult(values: GatewayResultAdditionalDetail.Values): Outcome {
    CommonLog.debug(this, "SCA: Event mapper called")
    // VISA routes both the missing-online-PIN case and chip fallback through the form factor
    // checks; other brands go straight to chip and PIN.
    if (cardType == CardType.VISA) {
      CommonLog.debug(this, "SCA: Brand is VISA")

      when (values) {
        GatewayResultAdditionalDetail.Values.CONTACTLESS_SINGLE_TAP_PIN -> {
          CommonLog.debug(this, "SCA: Host requests online PIN")
          if (terminalSupports(ONLINE_PIN_BYTE, ONLINE_PIN_BIT)) {
            CommonLog.debug(this, "SCA: Terminal supports online PIN. Result is: Request online PIN")
            return Outcome.RequestOnlinePin
          }
          CommonLog.debug(this, "SCA: Terminal does not support online PIN")
          // A VISA card without terminal online PIN support falls back by form factor: real card
          // to chip, a mobile device with passcode or biometrics to a new tap, otherwise decline.
          return mapChipAndPin()
        }
        GatewayResultAdditionalDetail.Values.FALL_BACK_TO_CHIP_PIN -> {
          CommonLog.debug(this, "SCA: Host requests chip and PIN")
          return mapChipAndPin()
        }
        else -> {
          CommonLog.debug(this, "SCA: Unknown host request. Result is: Decline")
          return Outcome.Decline
        }
      }
    } else {
      CommonLog.debug(this, "SCA: Brand is non-VISA")

      when (values) {
        GatewayResultAdditionalDetail.Values.CONTACTLESS_SINGLE_TAP_PIN -> {
          CommonLog.debug(this, "SCA: Host requests online PIN")
          if (terminalSupports(ONLINE_PIN_BYTE, ONLINE_PIN_BIT)) {
            CommonLog.debug(this, "SCA: Terminal supports online PIN. Result is: Request online PIN")
            return Outcome.RequestOnlinePin
          }
          CommonLog.debug(this, "SCA: Terminal does not support online PIN. Result is: Request chip and PIN")
          return Outcome.RequestChipAndPin
        }
        GatewayResultAdditionalDetail.Values.FALL_BACK_TO_CHIP_PIN -> {
          CommonLog.debug(this, "SCA: Host requests chip transaction and PIN. Result is: Request chip and PIN")
          return Outcome.RequestChipAndPin
        }
        else -> {
          CommonLog.debug(this, "SCA: Unknown host request. Result is: Decline")
          return Outcome.Decline
        }
      }
    }
  }

  private fun mapChipAndPin(): Outcome {
    CommonLog.debug(this, "SCA: Brand is VISA, chip+PIN event mapper called")
    // A null form factor array counts as a real card, but an array too short for byte 1 does not,
    // and falls on to the device checks.
    if (isBitClear(getThirdPartyData(), FORM_FACTOR_INDICATOR_BYTE, REAL_CARD)) {
      CommonLog.debug(this, "SCA: Form factor indicates real card")
      if (terminalSupports(CONTACT_BYTE, CONTACT_BIT)) {
        CommonLog.debug(this, "SCA: Terminal supports contact transactions. Result is: Request chip and PIN")
        return Outcome.RequestChipAndPin
      }
      CommonLog.debug(this, "SCA: Terminal does not support contact transactions. Result is: Decline")
      return Outcome.Decline
    } else if (isBitSet(
        getThirdPartyData(),
        FORM_FACTOR_FEATURES_BYTE,
        PASSCODE_CAPABILITY
      ) || isBitSet(
        getThirdPartyData(),
        FORM_FACTOR_FEATURES_BYTE,
        BIOMETRIC_CAPABILITY
      )
    ) {
      CommonLog.debug(this, "SCA: Form factor indicates mobile device with passcode or biometric capability. Result is: Request new contactless transaction")
      return Outcome.RequestNewContactlessTx
    } else {
      CommonLog.debug(this, "SCA: Form factor indicates no real card, and no device with passcode or biometric capability. Result is: Decline")
      return Outcome.Decline
    }
  }

  private fun getThirdPartyData(): ByteArray? {
    // Logs each byte as unsigned hex; prints null when the data is absent.
    CommonLog.debug(this, "SCA: Form factor indicator is %s", thirdPartyData?.joinToString { it.toUByte().toString(16) })
    return thirdPartyData
  }

  /**
   * [arrayIndex] is 1-based; [bit] is the 1-based bit number counted from the least significant bit.
   */
  private fun isBitSet(byteArray: ByteArray?, arrayIndex: Int, bit: Int): Boolean {
    // 1-based bit number: bit 1 gives mask 1, bit 8 gives mask 0x80.
    val mask = 1 shl (bit - 1)
    // An index out of range or a null array returns false. For example, bit 7 gives mask 0x40,
    // tested against byteArray[1] when arrayIndex is 2.
    return byteArray != null && arrayIndex - 1 >= 0 && arrayIndex - 1 < byteArray.size && (byteArray[arrayIndex - 1].toInt() and mask) == mask
  }

  /**
   * True when all bits of [mask] are clear in the 1-based [arrayIndex] byte; a missing array counts as clear.
   */
  private fun isBitClear(byteArray: ByteArray?, arrayIndex: Int, mask: Int): Boolean {
    // Because of precedence this reads as null OR (index in range AND masked bits zero).
    return byteArray == null || arrayIndex - 1 >= 0 && arrayIndex - 1 < byteArray.size && (byteArray[arrayIndex - 1].toInt() and mask) == 0
  }

  private fun terminalSupports(arrayIndex: Int, capability: Int): Boolean {
    CommonLog.debug(this, "SCA: Terminal capabilities is %s", terminalCapabilities?.joinToString { it.toUByte().toString(16) })
    return isBitSet(terminalCapabilities, arrayIndex, capability)
  }

  companion object {
    private const val ONLINE_PIN_BYTE = 2
    private const val ONLINE_PIN_BIT = 7
    private const val CONTACT_BYTE = 1
    private const val CONTACT_BIT = 6
    private const val FORM_FACTOR_INDICATOR_BYTE = 1
    // Mask over the form factor indicator; all bits clear means a real card.
    private const val REAL_CARD = 31
    private const val FORM_FACTOR_FEATURES_BYTE = 2
    /**
     * Used as bit numbers in isBitSet, so 8 tests mask 0x80 and 2 tests mask 0x02 of byte 2.
     */
    private const val PASSCODE_CAPABILITY = 8
    private const val BIOMETRIC_CAPABILITY = 2
  }
}
