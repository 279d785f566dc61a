/*
 * String helpers for dropping the last character and for printing a point count with a singular or
 * plural unit. The unit is either a fixed English word or a localized resource string.
 */
package com.telletro.frontpad.util.ext

import android.text.TextUtils
import com.telletro.frontpad.R
import com.telletro.frontpad.data.cache.AppDataCenter
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.ResourcesUtils
import java.math.BigDecimal
import java.util.Locale

fun String.removeLast() : String{
    if (TextUtils.isEmpty(this)){
        return this
    }
    return substring(0, length - 1)
}

/**
 * 格式化积分显示
 *
 * @receiver 积分数量
 * @param isLower 是否小写显示单位（Point/points）
 * @return 格式化后的积分字符串
 */
fun String?.pointsFormat(isLower: Boolean = false): String {
    // Text that is not a valid number makes the BigDecimal constructor throw
    // NumberFormatException.
    val point = BigDecimal(CommonUtil.checkNull(this, "0"))
    // compareTo ignores scale, so "1.00" still takes the singular unit, while "2" or "0.5" take
    // the plural.
    val unit = if (point.compareTo(BigDecimal.ZERO) == 0 || point.compareTo(BigDecimal.ONE) == 0) {
        // 0或1时使用单数形式
        "Point"
    } else {
        // 其他数值使用复数形式
        "Points"
    }
    val lowerUnit = if (isLower) unit.lowercase(Locale.getDefault()) else unit
    // The number keeps its written scale, so "1.50" prints as "1.50 Points".
    return "${point} $lowerUnit"
}

/**
 * 使用国际化资源格式化积分显示
 *
 * @receiver 积分数量
 * @param isLower 是否小写显示单位
 * @return 格式化后的积分字符串
 */
fun String?.pointsFormatLang(isLower: Boolean = false): String {
    val point = BigDecimal(CommonUtil.checkNull(this, "0"))
    val unit = if (point.compareTo(BigDecimal.ZERO) == 0 || point.compareTo(BigDecimal.ONE) == 0) {
        // 0或1时使用单数形式
        ResourcesUtils.getStringWithLocal(R.string.unit_f_point, AppDataCenter.getLocal())
    } else {
        // 其他数值使用复数形式
        ResourcesUtils.getStringWithLocal(R.string.unit_f_points, AppDataCenter.getLocal())
    }
    val lowerUnit = if (isLower) unit.lowercase(Locale.getDefault()) else unit
    return "${point} $lowerUnit"
}
