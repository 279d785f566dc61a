/*
 * Turns a part of a whole into a seven-place fraction and applies it to cent amounts.
 */
package com.calvotro.sdk.gosdk.android_core.calc

import java.math.RoundingMode

/** The share of an order that a part of it makes up, e.g. a split line or a partial payment. */
class LineItemPercent(part: Long, whole: Long) {
    /**
     * A part of 2500 of 10000 gives 0.25, so multiply(1999) is 499.75, rounded to 500; a zero
     * whole throws ArithmeticException.
     */
    private val fraction: Decimal = Calc.divideFixedScale(Decimal(part), Decimal(whole))

    /** Scales an amount in cents by this share, rounding half up to whole cents. */
    fun multiply(amount: Long): Long = Decimal(amount).multiply(fraction).setScale(0, RoundingMode.HALF_UP).longValue()

    companion object {
        // A share of 1 of 1, so multiply returns the amount unchanged.
        @JvmField
        val ONE_HUNDRED = LineItemPercent(1, 1)
    }
}
