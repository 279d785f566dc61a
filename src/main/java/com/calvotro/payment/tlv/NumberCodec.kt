package com.calvotro.payment.tlv

import java.security.InvalidParameterException

object NumberCodec {

  /**
   * Packs a non-negative `value` into a caller-sized byte array in the target `base` (up to hex),
   * two digits per byte, filled from the end. `base > 16` throws [InvalidParameterException].
   */
  @JvmStatic
  fun encodeLong(value: Long, base: Int, length: Int): ByteArray {
    // Each nibble holds one digit, so a base above 16 cannot fit in four bits.
    if (base > 16) {
      throw InvalidParameterException("Base cannot be > 16")
    }
    // Unused leading bytes stay zero. Zero or negative values give all zeros, and digits beyond
    // the array length are dropped.
    val out = ByteArray(length)
    var remaining = value
    var i = length - 1
    while (remaining > 0 && i >= 0) {
      // The low nibble gets the lower digit and the high nibble the next one. For example, 1234 in
      // base 10 with length 3 gives 00 12 34.
      out[i] = (remaining % base).toByte()
      out[i] = (out[i].toInt() or (((remaining / base) % base) shl 4).toInt()).toByte()
      remaining = (remaining / base) / base
      i--
    }
    return out
  }

  /**
   * Inverse of [encodeLong]; produces the integer value stored in `bytes` assuming `base` for digit
   * extraction.
   */
  @JvmStatic
  fun decodeLong(bytes: ByteArray, base: Int): Long {
    if (base > 16) {
      throw InvalidParameterException("Base cannot be > 16")
    }
    var value = 0L
    // The high nibble is read before the low one, so 00 12 34 in base 10 gives 1234, matching
    // encodeLong.
    for (i in bytes.indices) {
      value = value * base + ((bytes[i].toInt() shr 4) and 0x0F)
      value = value * base + (bytes[i].toInt() and 0x0F)
    }
    return value
  }
}
