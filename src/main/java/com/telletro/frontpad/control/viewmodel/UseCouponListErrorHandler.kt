/*
 * Receives a throwable on a coupon-list collector and emits no list in response.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.CouponVo

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<List<CouponVo>>.useCouponListErrorHandler(e: Throwable) {
    // Errors are ignored
}
