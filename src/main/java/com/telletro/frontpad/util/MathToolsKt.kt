/*
 * Money helpers on BigDecimal, Int, Long and String that convert between cents and dollar strings,
 * fix the scale and divide. simplify and divideScale round with MathTools.roundMode, so changing
 * that mode changes their results, whereas scale4Floor always truncates.
 */
@file:JvmName("MathToolsKt")

package com.telletro.frontpad.util

import android.text.TextUtils
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * 分元换算用的 100
 */
val BD100 = BigDecimal(100)

/**
 * 只保留两位小数
 */
fun BigDecimal.simplify(): BigDecimal = this.setScale(2, MathTools.roundMode)

//保留4位小数，截断后面的数字
fun BigDecimal.scale4Floor(): BigDecimal = this.setScale(4, RoundingMode.FLOOR).stripTrailingZeros()

/**
 * A null scale falls back to 2 decimals; 10 divided by 3 gives 3.33 under HALF_UP.
 */
fun BigDecimal.divideScale(v: BigDecimal, scale: Int? = null): BigDecimal = this.divide(v, scale?:2, MathTools.roundMode)
/**
 * 分转元
 */
fun BigDecimal.cents2dollar(): String = this.divide(BD100).simplify().toString()

/**
 * Example: 1250 becomes 12.50 and then "12.5"; 1000 becomes 10.00, which stripTrailingZeros turns
 * into 1E+1, so toPlainString is needed to print "10".
 */
fun Int.cents2dollar(): String {
    //让0000去掉，让00.000去掉
    return BigDecimal(this).divide(BD100).simplify().stripTrailingZeros().toPlainString()
}

fun Long.cents2dollar(): String = BigDecimal(this).divide(BD100).simplify().stripTrailingZeros().toPlainString()

/**
 * JvmName exposes both top-level overloads to Java as centsToDollar, told apart by their Int or
 * Long parameter.
 */
@JvmName("centsToDollar")
fun cents2dollar(cents: Int): String = cents.cents2dollar()

@JvmName("centsToDollar")
fun cents2dollar(cents: Long): String = cents.cents2dollar()

/**
 * 元转分
 */
fun String.dollar2cents(): Int{
    if(TextUtils.isEmpty(this)){
        return 0
    }else {
        // toInt drops any fraction below a cent, so "1.239" becomes 123.9 and then 123; a
        // non-numeric string throws NumberFormatException.
        return BigDecimal(this).multiply(BD100).toInt()
    }
}

fun BigDecimal.dollar2cents(): Int{
        return this.multiply(BD100).toInt()
}
/**
 * 去除小数点后面多余的0，为空时返回 "0"
 */
fun String?.stripTrailingZeros(): String {
    return if (this.isNullOrEmpty()) {
        "0"
    } else {
        BigDecimal(this).stripTrailingZeros().toPlainString()
    }
}

fun Int.int2percent(): String {
    return "$this%"
}

fun Int.decimalPlus(number : Int) : String {

    // The sum is treated as cents and printed at two decimals without stripping, so
    // 100.decimalPlus(0) gives "1.00" while 100.cents2dollar() gives "1".
    return BigDecimal(this).add(BigDecimal(number)).cents2dollar()
}

fun Int.divide(dividend : Int) : String {

    // An exact quotient keeps its plain form; one with no exact decimal such as 1/3 is rounded to
    // 34 digits. A zero divisor throws ArithmeticException.
    return BigDecimal(this).divide(BigDecimal(dividend), MathContext.DECIMAL128).toString()
}
