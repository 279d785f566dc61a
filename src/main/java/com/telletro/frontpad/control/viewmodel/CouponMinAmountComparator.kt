/*
 * Orders coupons from lowest to highest minimum spend by comparing their minAmount values.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.CouponVo

import java.util.Comparator

/**
 * 優惠券依最小消費金額排序。
 */
class CouponMinAmountComparator : Comparator<CouponVo> {
    override fun compare(o1: CouponVo, o2: CouponVo): Int = compareValues(o1.minAmount, o2.minAmount)
}
