package com.calvotro.payment.data.mapper

import java.math.BigDecimal
import java.math.RoundingMode

object AmountConverter {
    
    /**
     * Converts an amount in cents to a decimal amount rounded half-up to two fraction digits
     */
    @JvmStatic
    fun centsToDollars(cents: Long): Double {
        // Division by 100 is exact, so rounding never changes the value: 12345 gives 123.45, -5
        // gives -0.05.
        return BigDecimal(cents)
            .divide(hundred)
            .setScale(2, RoundingMode.HALF_UP)
            .toDouble()
    }
}
