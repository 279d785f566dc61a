/*
 * Holds one shared zero-length byte array, which JvmField exposes to Java as a static field.
 */
package com.calvotro.payment.core.sb.keys

object KeyIds {
    // The key id sent when the status of all keys is asked for.
    @JvmField
    val EMPTY_BYTES = ByteArray(0)
}
