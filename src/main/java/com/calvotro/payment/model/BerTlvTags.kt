/*
 * Pairs a tags string with its accompanying signature string.
 */
package com.calvotro.payment.model

data class BerTlvTags(
    val tags: String,
    val signature: String
)
