/*
 * Declares a single method that renders an implementer's content as a byte array.
 */
package com.calvotro.payment.device

interface ByteSource {

    fun toBytes(): ByteArray
}
