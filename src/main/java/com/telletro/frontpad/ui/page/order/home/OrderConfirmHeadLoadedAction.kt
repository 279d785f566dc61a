/*
 * Callback that stores the loaded points settings and coupons into shared Compose states, then
 * turns off the loading indicator and shows member benefits.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.control.event.postLoadingEvent
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.PointsSettingVO

internal class OrderConfirmHeadLoadedAction(
    private val pointsSetting: MutableState<PointsSettingVO?>,
    private val couponList: MutableState<List<CouponVo>?>,
    private val orderModel: OrderModel,
) : (PointsSettingVO?, List<CouponVo>) -> Unit {
    override fun invoke(p1: PointsSettingVO?, p2: List<CouponVo>) {
        pointsSetting.value = p1
        couponList.value = p2
        // Both states are assigned before loading is turned off, so their values are already set
        // when it ends.
        postLoadingEvent(false)
        orderModel.showMemberBenefits(true)
    }

}
