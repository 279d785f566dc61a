/*
 * Receives a points setting and a coupon list and stores both in Compose state holders, so any UI
 * reading them recomposes. It then turns the loading event off and asks the order model to show
 * member benefits.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.control.event.postLoadingEvent
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.PointsSettingVO

private class LoadMemberBenefitsCallback(
    private val pointsSetting: MutableState<PointsSettingVO?>,
    private val couponList: MutableState<List<CouponVo>?>,
    private val orderModel: OrderModel
) : (PointsSettingVO?, List<CouponVo>?) -> Unit {
    override fun invoke(
        point: PointsSettingVO?,
        coupons: List<CouponVo>?
    ) {
        // Null values are stored unchanged; nothing is filtered here.
        pointsSetting.value = point
        couponList.value = coupons
        postLoadingEvent(false)
        orderModel.showMemberBenefits(true)
    }
}
