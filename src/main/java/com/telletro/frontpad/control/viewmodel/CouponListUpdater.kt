/*
 * Page callback that puts each received coupon page into the member model's all-coupon state.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.transfer.http.response.PageDataVo

import kotlinx.coroutines.flow.update

private class CouponListUpdater(
    private val model: MemberModel
) : (PageDataVo<CouponVo>) -> Unit {
    override fun invoke(data: PageDataVo<CouponVo>) {
        // The lambda ignores the old value, so the new page replaces it and nothing is appended.
        model._allCouponListState.update { data }
    }
}
