/*
 * Converts between hex text, byte arrays and big- or little-endian integers, and hashes bytes with
 * SHA-1. The @JvmStatic wrappers build on hexStringToBytes and byteToHexString, and little-endian
 * variants reuse the big-endian logic on a reversed copy.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

/**
 * Utility functions for hexadecimal and byte operations
 */
object ByteUtils {
    val hexCharArray = "0123456789ABCDEF".toCharArray()

    /**
     * parses the hex string to byte array
     * @param hexString hex string to be parsed
     * @return parsed byte array
     */
    fun hexStringToBytes(hexString: String): ByteArray {
        val toReturn = ByteArray(hexString.length / 2)
        var i = 0
        var p = 0
        while (i < hexString.length) {
            val high = Character.digit(hexString[i], 16)
            val low = Character.digit(hexString[i + 1], 16)
            // Two characters form one byte: for "1F", high 1 and low 15 give (1 shl 4) + 15 = 31;
            // nothing is validated here, so fromHexString checks the input first.
            toReturn[p] = (high shl 4).plus(low).toByte()
            p++
            i += 2
        }
        return toReturn
    }

    /**
     * encodes byte array to hex string
     * @return hex string representation of byte array
     */
    fun ByteArray.byteToHexString(): String {
        val buffer = StringBuffer()
        forEach {
            val byte = it
            // Masking before the shift removes the sign extension from toInt, so byte -1 gives
            // index 15 twice and appends "FF".
            buffer.append(hexCharArray[(byte.toInt() and 0xF0).ushr(4)])
            buffer.append(hexCharArray[byte.toInt() and 0x0F])
        }
        return buffer.toString()
    }


    enum class Endian { BIG, LITTLE }

    @JvmStatic
    fun fromHexString(hexString: String): ByteArray {
        // Rejects odd lengths, which would read past the end in hexStringToBytes, and characters
        // for which Character.digit returns -1.
        require(hexString.length % 2 == 0 && hexString.all { Character.digit(it, 16) >= 0 }) { "Not a hex string: $hexString" }
        return hexStringToBytes(hexString)
    }

    @JvmStatic
    fun byteArrayToHexString(bytes: ByteArray): String = bytes.byteToHexString()

    @JvmStatic
    fun byte2Hex(b: Byte): String = byteArrayOf(b).byteToHexString()

    @JvmStatic
    fun byteArrayToInt(bytes: ByteArray): Int = byteArrayToInt(bytes, 0, bytes.size)

    @JvmStatic
    fun byteArrayToInt(bytes: ByteArray, offset: Int, length: Int): Int {
        var v = 0
        // Reads the most significant byte first, masking with 0xFF so negative bytes set no high
        // bits; [0x01, 0x02] gives 258, and past four bytes the earliest bytes shift out.
        for (i in offset until offset + length) v = (v shl 8) or (bytes[i].toInt() and 0xFF)
        return v
    }

    @JvmStatic
    fun byteArrayToInt(bytes: ByteArray, endian: Endian): Int =
        byteArrayToInt(if (endian == Endian.BIG) bytes else bytes.reversedArray())

    @JvmStatic
    fun intToByteArray(value: Int, endian: Endian): ByteArray {
        // Index 0 takes bits 24–31, so 0x01020304 becomes [1, 2, 3, 4], or [4, 3, 2, 1] for
        // LITTLE.
        val big = ByteArray(4) { (value shr (24 - 8 * it)).toByte() }
        return if (endian == Endian.BIG) big else big.reversedArray()
    }

    @JvmStatic
    fun intToByteArray4(value: Int): ByteArray = intToByteArray(value, Endian.BIG)

    @JvmStatic
    fun intToByteArray4(value: Int, endian: Endian): ByteArray = intToByteArray(value, endian)

    @JvmStatic
    fun shortToByteArray2(value: Short, endian: Endian): ByteArray {
        val big = byteArrayOf((value.toInt() shr 8).toByte(), value.toByte())
        return if (endian == Endian.BIG) big else big.reversedArray()
    }

    @JvmStatic
    @Throws(java.security.NoSuchAlgorithmException::class)
    fun calculateSHA1(data: ByteArray): ByteArray = java.security.MessageDigest.getInstance("SHA-1").digest(data)
}
