/*
 * Holds a shared three-byte padding array, exposed to Java as a static field.
 */
package com.calvotro.contactless.command

internal object ByteConstants {
    @JvmField
    val PADDING_BYTES: ByteArray = byteArrayOf(0x3F.toByte(), 0x00.toByte(), 0x00.toByte())
}
