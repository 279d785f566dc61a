/*
 * Suspendable setter that replaces the shared coupon list state with each list it receives.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.data.entity.CouponVo

internal class CouponListSetter(
    private val couponListState: MutableState<List<CouponVo>?>
) : suspend (List<CouponVo>) -> Unit by {
    couponListState.value = it
}
