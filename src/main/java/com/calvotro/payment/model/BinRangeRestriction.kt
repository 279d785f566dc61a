/*
 * Card checks for a BIN range; by default PIN and CVV bypass are off and Luhn validity is
 * required.
 */
package com.calvotro.payment.model

data class BinRangeRestriction @JvmOverloads constructor(
    val isPinRequired : Boolean = false,
    val isBypassCvv : Boolean = false,
    val isValidLuhnRequired : Boolean = true
)
