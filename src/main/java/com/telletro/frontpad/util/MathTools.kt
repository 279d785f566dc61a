/*
 * Holds the rounding mode that the BigDecimal helpers in MathToolsKt read. setRoundMode maps a
 * MathRoundOffType value onto a RoundingMode, and the mode stays HALF_UP until it is set.
 */
package com.telletro.frontpad.util

import com.evrivex.clientlib.util.MathRoundOffType
import java.math.RoundingMode

object MathTools {

    //计算保留小数
    const val RETAIN_POINT_NUM = 2

    //设置计算精度
    var roundMode: RoundingMode = RoundingMode.HALF_UP

    /**
     * 根据 [MathRoundOffType] 的值设置舍入方式，未知值使用四舍五入
     */
    fun setRoundMode(roundOffTYpeValue: Int) {
        roundMode = when (roundOffTYpeValue) {
            MathRoundOffType.MATH_TYPE_HALF_UP.value -> RoundingMode.HALF_UP
            MathRoundOffType.MATH_TYPE_UP.value -> RoundingMode.UP
            MathRoundOffType.MATH_TYPE_FLOOR.value -> RoundingMode.FLOOR
            MathRoundOffType.MATH_TYPE_HALF_EVEN.value -> RoundingMode.HALF_EVEN
            else -> RoundingMode.HALF_UP
        }

    }

}
