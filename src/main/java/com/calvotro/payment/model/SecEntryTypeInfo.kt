/*
 * Describes a secure entry setup: a required field and terminal parameters, plus optional flags,
 * labels and a transaction type, each with a default. Equality, hashing and toString cover all
 * nine constructor properties, including the private dukptSerial.
 */
package com.calvotro.payment.model

class SecEntryTypeInfo(
    val secEntryType: SecureEntryField,
    val scanChipRemoval: Boolean = true,
    val allowBypass: Boolean = true,
    private val dukptSerial: String? = null,
    var aidScreen: Boolean = false,
    val appLabel: String? = null,
    val terminalParams: Map<String, String>,
    val transactionType: TransactionType? = null,
    val allowBinRangeChecks: Boolean = false
) {
  /**
   * aidScreen is the only var here and it is compared, so changing it changes both equals and
   * hashCode results for an existing instance.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SecEntryTypeInfo) return false
    if (secEntryType != other.secEntryType) return false
    if (scanChipRemoval != other.scanChipRemoval) return false
    if (allowBypass != other.allowBypass) return false
    if (dukptSerial != other.dukptSerial) return false
    if (aidScreen != other.aidScreen) return false
    if (appLabel != other.appLabel) return false
    if (terminalParams != other.terminalParams) return false
    if (transactionType != other.transactionType) return false
    if (allowBinRangeChecks != other.allowBinRangeChecks) return false
    return true
  }

  /**
   * Booleans contribute 1 or 0 and nulls contribute 0, with a multiply by 31 before each step;
   * terminalParams adds the Map's content hash, so maps with the same entries hash the same.
   */
  override fun hashCode(): Int {
    var result = secEntryType.hashCode()
    result = 31 * result + (if (scanChipRemoval) 1 else 0)
    result = 31 * result + (if (allowBypass) 1 else 0)
    result = 31 * result + (dukptSerial?.hashCode() ?: 0)
    result = 31 * result + (if (aidScreen) 1 else 0)
    result = 31 * result + (appLabel?.hashCode() ?: 0)
    result = 31 * result + terminalParams.hashCode()
    result = 31 * result + (transactionType?.hashCode() ?: 0)
    result = 31 * result + (if (allowBinRangeChecks) 1 else 0)
    return result
  }

  /**
   * Output includes the dukptSerial value and every terminalParams entry.
   */
  override fun toString(): String {
    return "SecEntryTypeInfo(secEntryType=$secEntryType, scanChipRemoval=$scanChipRemoval, allowBypass=$allowBypass, dukptSerial=$dukptSerial, aidScreen=$aidScreen, appLabel=$appLabel, terminalParams=$terminalParams, transactionType=$transactionType, allowBinRangeChecks=$allowBinRangeChecks)"
  }
}
