/*
 * Flow of usable coupons that sends every source response through UseCouponCollector and
 * re-collects the source on each collect call.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.transfer.http.BaseResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class UseCouponFlow(
    private val source: Flow<BaseResponse<List<CouponVo>>>
) : Flow<List<CouponVo>> {
    override suspend fun collect(collector: FlowCollector<List<CouponVo>>) {
        source.collect(UseCouponCollector(collector))
    }
}
