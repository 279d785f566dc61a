/*
 * Describes one service fee and formats it as display text.
 */
package com.evrivex.clientlib.entity

import com.evrivex.clientlib.util.MathUtils
import java.math.BigDecimal

data class ServiceFeeItem(
    var feeAmount: Int? = 0, //服务费金额
    var feeRatio: Int? = 0, //服务费比例
    var feeType: Int? = 0, //服务费类型(1 比例 2 固定费用)
    var serviceFeeId: Long? = 0, //服务费ID
    var serviceFeeName: String? = "", //服务费名称
    var serviceFeePrice: String? = "0", //服务费金额
    var isTax: Int? = 0, //服务费是否计税
) {
    /**
     * For feeType 1, shows the price followed by feeRatio divided by 1000 in parentheses with a
     * percent sign. Any other type, null included, shows only the price.
     */
    fun getPriceAndRate(): String {
        var rate = MathUtils.div(BigDecimal(feeRatio ?: 0), BigDecimal(1000))
        return if (feeType?.toInt() == 1) {
            "$" + serviceFeePrice + "(" + rate + "%)"
        } else {
            "$" + serviceFeePrice
        }
    }
}
