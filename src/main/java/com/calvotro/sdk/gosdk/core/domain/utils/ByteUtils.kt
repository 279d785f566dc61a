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
        // An odd-length string would make the loop read past the end at hexString[i + 1]; input
        // must have even length.
        val toReturn = ByteArray(hexString.length / 2)
        var i = 0
        var p = 0
        while (i < hexString.length) {
            val high = Character.digit(hexString[i], 16)
            val low = Character.digit(hexString[i + 1], 16)
            // Non-hex characters give -1 from Character.digit and yield a wrong byte rather than
            // an error; "1F" gives 1 shl 4 + 15 = 31.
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
            // Masking with 0xF0 before shifting avoids sign extension for negative bytes; -1
            // becomes "FF".
            buffer.append(hexCharArray[(byte.toInt() and 0xF0).ushr(4)])
            buffer.append(hexCharArray[byte.toInt() and 0x0F])
        }
        return buffer.toString()
    }

}
