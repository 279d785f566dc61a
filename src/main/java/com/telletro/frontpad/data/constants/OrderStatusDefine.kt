/*
 * Extensions on order entities: one computes post-discount tax, the other tests the status code.
 */
package com.telletro.frontpad.data.constants

import com.evrivex.clientlib.entity.OrderGoodsTaxEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.util.MathUtils
import java.math.BigDecimal

/**
 * Tax is the sum, over changeTaxVOS, of the rate getRealTax gives for orderType times (sumPrice
 * minus discountPrice). For example, 10 minus 2 with one rate of 0.1 gives 0.8. With no tax
 * entries the result is zero. The result is also written back into taxPrice.
 */
@Suppress("OPT_IN_USAGE_ERROR")
fun OrderInfoBean.OrderGoodsBean.getTaxAfterDiscount(orderType: Int): BigDecimal {
    //开始折扣后计算
    var taxAmount = BigDecimal.ZERO
    //discount后的净价
    val afterDiscount: BigDecimal =
        BigDecimal(this.sumPrice).subtract(BigDecimal(this.discountPrice))
    changeTaxVOS?.forEach {
        taxAmount = taxAmount.add(MathUtils.mul(it.getRealTax(orderType), afterDiscount))
    }
    this.taxPrice = taxAmount.toString()
    return taxAmount
}

// 状态 1、10 视为已结束
fun OrderInfoBean.isNotFinish(): Boolean {
    return status.toInt() != 1 && status.toInt() != 10
}
