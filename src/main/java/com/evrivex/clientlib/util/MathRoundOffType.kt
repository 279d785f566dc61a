/*
 * Numeric codes that MathUtils.setRoundTypeNum turns into a RoundingMode.
 */
package com.evrivex.clientlib.util

enum class MathRoundOffType(val value: Int) {
    MATH_TYPE_HALF_EVEN(1),
    MATH_TYPE_HALF_UP(2),
    MATH_TYPE_FLOOR(3),
    MATH_TYPE_UP(4),
}
