/*
 * Immutable request value made of a nonce, a time in milliseconds and a board serial; sbTimeMillis
 * is private but still takes part in equals, hashCode and toString.
 */
package com.calvotro.payment.model

class SbDateTimeRequest(val nonce: String, private val sbTimeMillis: Long, val boardSn: String) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SbDateTimeRequest) return false
    if (nonce != other.nonce) return false
    if (sbTimeMillis != other.sbTimeMillis) return false
    if (boardSn != other.boardSn) return false
    return true
  }

  /**
   * Folds in nonce, then sbTimeMillis, then boardSn, multiplying by 31 at each step; Long.hashCode
   * mixes both 32-bit halves of the time into the result.
   */
  override fun hashCode(): Int {
    var result = nonce.hashCode()
    result = 31 * result + sbTimeMillis.hashCode()
    result = 31 * result + boardSn.hashCode()
    return result
  }

  override fun toString(): String {
    return "SbDateTimeRequest(nonce=$nonce, sbTimeMillis=$sbTimeMillis, boardSn=$boardSn)"
  }


}
