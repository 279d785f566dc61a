/*
 * Two-decimal BigDecimal arithmetic whose rounding comes from one shared mode, HALF_UP until
 * setRoundTypeNum changes it for every later call.
 */
package com.evrivex.clientlib.util

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {
    private var roundingMode = RoundingMode.HALF_UP

    /**
     * Code 2 and any unknown code both mean HALF_UP.
     */
    fun setRoundTypeNum(type: Int) {
        roundingMode = when (type) {
            MathRoundOffType.MATH_TYPE_HALF_EVEN.value -> RoundingMode.HALF_EVEN
            MathRoundOffType.MATH_TYPE_FLOOR.value -> RoundingMode.FLOOR
            MathRoundOffType.MATH_TYPE_UP.value -> RoundingMode.UP
            else -> RoundingMode.HALF_UP
        }
    }

    /**
     * 10 / 3 gives 3.33 under HALF_UP and 3.34 under UP; a zero divisor throws
     * ArithmeticException.
     */
    fun div(v1: BigDecimal, v2: BigDecimal): BigDecimal = v1.divide(v2, 2, roundingMode)

    fun mul(v1: BigDecimal, v2: BigDecimal): BigDecimal = v1.multiply(v2).setScale(2, roundingMode)

    fun getValue(value: String): String = BigDecimal(value).setScale(2, roundingMode).toPlainString()
}
