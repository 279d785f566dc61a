/*
 * Fills the model's cached points settings and usable coupon list, then hands both cached values
 * to the callback on the main thread. Fetching happens only when a refresh is forced or either
 * cache is still null; otherwise the cached values are passed on as they are.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.PointsSettingVO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * 取得會員積分設定與可用優惠券。
 */
internal class PointsAndCouponLoader(
    private val isRefresh: Boolean,
    private val model: MemberModel,
    private val callback: (PointsSettingVO?, List<CouponVo>?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If either cache is null, both queries run again.
        if (isRefresh || model._pointsSetting.value == null || model._couponList.value == null) {
            val pointsSettingFlow = model.queryPointsSetting()
            val couponListFlow = model.queryUseCouponList()
            // collectLatest returns only when the settings flow ends, so the coupon flow is
            // collected after it.
            pointsSettingFlow.collectLatest {
                model._pointsSetting.value = it
            }
            couponListFlow.collectLatest {
                model._couponList.value = it
            }
        }
        withContext(Dispatchers.Main) {
            // Either value may still be null if its query produced nothing.
            callback.invoke(model._pointsSetting.value, model._couponList.value)
        }
    }
}
