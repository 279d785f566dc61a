/*
 * Pairs a string of BIN ranges with its accompanying signature string.
 */
package com.calvotro.payment.model

data class Bin(
    val ranges: String,
    val signature: String
)
