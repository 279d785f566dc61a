/*
 * Immutable pairing of a process-BIN flag with its processing info, exposed through Java-style
 * getters and compared by both fields.
 */
package com.calvotro.payment.model

class GlobalBinInfoParam(
  // Whether to process the BIN
  private val processBin: Boolean,
  // Global BIN processing info
  private val processingInfo: GlobalBinProcessingInfo
) {
  fun isProcessBin(): Boolean {
    return processBin
  }

  fun getProcessingInfo(): GlobalBinProcessingInfo {
    return processingInfo
  }

  /**
   * Comparing processingInfo checks only its globalBinInfo, so params differing in surcharge or
   * allowed state still compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GlobalBinInfoParam) return false

    if (this.processBin != other.processBin) return false
    if (this.processingInfo != other.processingInfo) return false
    return true
  }

  override fun hashCode(): Int {
    // With processBin true the hash is 31 plus processingInfo.hashCode().
    var result = if (processBin) 1 else 0
    result = 31 * result + processingInfo.hashCode()
    return result
  }

  override fun toString(): String {
    return "GlobalBinInfoParam(processBin=${this.processBin}, " +
      "globalBinProcessingInfo=${this.processingInfo})"
  }
}
