/*
 * Wraps a byte array parsed from a hex string, ignoring colons and accepting either case. It can
 * slice the bytes and read them as an unsigned BigInteger. Parsing happens once, in toByteArray in
 * the companion. The cat helpers join arrays so that asBigInteger can put a zero byte in front.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import java.math.BigInteger

class Hex(private val bytes: ByteArray) {
    constructor(s: String) : this(toByteArray(s))

    constructor() : this(ByteArray(0))

    private val asBytes: ByteArray
        get() = bytes

    private fun cat(other: Hex): Hex {
        return Hex(cat(bytes, other.bytes))
    }

    /**
     * For the single byte FF the result is 255, not -1.
     */
    fun asBigInteger(): BigInteger {
        // Leading zero byte keeps the value non-negative
        return BigInteger(Hex("00").cat(this).asBytes)
    }

    /**
     * End is exclusive: range(1, 3) on four bytes gives bytes 1 and 2.
     */
    fun range(start: Int, end: Int): Hex {
        val total = end - start
        val result = ByteArray(total)
        System.arraycopy(bytes, start, result, 0, total)
        return Hex(result)
    }

    companion object {
        /**
         * Expects an even number of digits once colons are removed; with an odd count, reading s[i
         * + 1] goes past the end and throws.
         */
        private fun toByteArray(s: String): ByteArray {
            var s = s
            var i = 0
            s = s.uppercase()
            if (s.contains(":")) {
                s = s.replace(":".toRegex(), "")
            }
            val len = s.length
            val data = ByteArray(len / 2)
            while (i < len) {
                data[i / 2] = ((Character.digit(s[i], 16) shl 4) + Character.digit(s[i + 1], 16)).toByte()
                i += 2
            }
            return data
        }

        private fun cat(bytes1: ByteArray, bytes2: ByteArray): ByteArray {
            val result = ByteArray(bytes1.size + bytes2.size)
            System.arraycopy(bytes1, 0, result, 0, bytes1.size)
            System.arraycopy(bytes2, 0, result, bytes1.size, bytes2.size)
            return result
        }
    }
}
