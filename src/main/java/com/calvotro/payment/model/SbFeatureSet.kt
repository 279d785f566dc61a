/*
 * Holds a 64-bit feature mask as eight bytes, indexed by SbFeature ordinal. It starts all zero, so
 * hasFeature returns false until setFeatures copies in a full array; cloneDefaults copies a mask
 * built from Placeholder ordinals.
 */
package com.calvotro.payment.model

import com.calvotro.payment.core.model.SbFeature

import java.security.InvalidParameterException
import kotlin.experimental.or

class SbFeatureSet {
  private val size: Int = FEATURE_BYTES
  private val features = ByteArray(FEATURE_BYTES)

  fun setFeatures(features: ByteArray) {
    // Any length but 8 is rejected, so each accepted call overwrites all eight bytes.
    if (features.size != this@SbFeatureSet.size) {
      throw InvalidParameterException("Invalid length for SB features array")
    }
    features.copyInto(this@SbFeatureSet.features, 0, 0, this@SbFeatureSet.size)
  }

  fun hasFeature(feature: SbFeature): Boolean {
    return isBitSet(features, feature.ordinal)
  }

  companion object {
    private const val FEATURE_BYTES: Int = 8

    private val DEFAULT_FEATURES: ByteArray = ByteArray(FEATURE_BYTES).also { bytes ->
      Placeholder.entries.forEach {
        setBit(bytes, it.ordinal)
      }
    }

    // Bits are numbered from the most significant bit of each byte
    fun isBitSet(buf: ByteArray, idx: Int): Boolean {
      if (idx < 0 || idx > (buf.size shl 3) - 1) {
        throw InvalidParameterException("Feature index out of bounds")
      }
      // The byte is idx / 8 and the mask 0x80 shifted right by idx % 8, so idx 10 reads byte 1
      // with mask 0x20.
      return ((buf[idx ushr 3].toInt() and 0xFF) and (0x80 shr (0x7 and idx))) != 0
    }

    fun cloneDefaults(): ByteArray {
      // Returns a copy so callers cannot alter the shared defaults.
      return DEFAULT_FEATURES.copyOf()
    }

    private fun setBit(buf: ByteArray, idx: Int) {
      if (idx < 0 || idx > (buf.size shl 3) - 1) {
        throw InvalidParameterException("Feature index out of bounds")
      }
      val bit: Byte = (0x80 shr (0x7 and idx)).toByte()
      buf[idx ushr 3] = buf[idx ushr 3].or(bit)
    }
  }
}
