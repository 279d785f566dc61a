/*
 * Sorts happy hour settings by discountRate, highest first.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.telletro.frontpad.util.CommonUtil
import java.math.BigDecimal
import java.util.Comparator

/**
 * 快乐时光优惠比例比较规则
 */
class HappyHourDiscountComparator2<T> : Comparator<T> {
    /**
     * o2's rate is the first argument to compareValues, so o1 at 0.2 against o2 at 0.1 returns
     * negative. Every element must be a HappyHourSettingEntity.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            BigDecimal(CommonUtil.checkNull((o2 as HappyHourSettingEntity).discountRate, "0")),
            BigDecimal(CommonUtil.checkNull((o1 as HappyHourSettingEntity).discountRate, "0"))
        )
    }

}
