/*
 * Payload and version bytes; the generated equals compares these arrays by reference.
 */
package com.calvotro.payment.model

data class BinData(
    val payload: ByteArray,
    val payloadVersionBytes: ByteArray,
)
