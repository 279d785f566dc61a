/*
 * Turns each coupon response into a list for the wrapped collector. On success the list is sorted
 * by minimum amount, and on failure it is empty.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.transfer.http.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

public class UseCouponCollector(
    private val collector: FlowCollector<List<CouponVo>>
) : FlowCollector<BaseResponse<List<CouponVo>>> {
    override suspend fun emit(response: BaseResponse<List<CouponVo>>) {
        val list = if (response.isSuccess) {
            // sortedWith returns a new list and leaves the response data unchanged.
            response.data.sortedWith(CouponMinAmountComparator())
        } else {
            // Collectors cannot tell a failed response from a successful one with no coupons.
            emptyList()
        }
        collector.emit(list)
    }
}
