/*
 * Helpers for firmware updates: checking a SHA-256 hex digest, writing update bytes to a temp
 * file, deriving the next Bluetooth address, and splitting firmware into packets. The functions
 * are independent and share no state.
 */
package com.calvotro.bluetooth.device.util

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

object FirmwareUtil {
    fun verifyHash(content: ByteArray?, resultHash: String): Boolean {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.reset()
            val rawHash = digest.digest(content)
            val bigInt = BigInteger(1, rawHash)
            // The width is twice the digest length, so 64 hex digits for SHA-256, and leading zero
            // bytes survive; %x gives lowercase digits, so resultHash must be lowercase to match.
            val hex = String.format("%0${rawHash.size shl 1}x", bigInt)
            hex == resultHash
        } catch (e: Exception) {
            false
        }
    }

    fun createTempFile(prefix: String, suffix: String, otaContent: ByteArray): File {
        val tempFile = File.createTempFile(prefix, suffix)
        ByteArrayInputStream(otaContent).use { inputStream ->
            FileOutputStream(tempFile).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        tempFile.deleteOnExit() // Ensure the file is deleted on exit
        return tempFile
    }

    /**
     * For an address like AA:BB:CC:DD:EE:FF, this keeps the first 15 characters and adds one to
     * the last octet, wrapping at 255, so FF becomes 00.
     */
    fun incrementBluetoothAddress(address: String)
    = address.substring(0 until 15) + String.format(Locale.US, "%02X", (address.substring(15).toInt(16)+1)and 255)

    fun createFirmwarePacketList(largeByteArray: ByteArray, sizePerPortion: Int): MutableList<ByteArray> {
        val portions = mutableListOf<ByteArray>()
        var startIndex = 0
        while (startIndex < largeByteArray.size) {
            val endIndex = minOf(startIndex + sizePerPortion, largeByteArray.size)
            portions.add(largeByteArray.copyOfRange(startIndex, endIndex))
            startIndex = endIndex
        }
        return portions
    }
}
