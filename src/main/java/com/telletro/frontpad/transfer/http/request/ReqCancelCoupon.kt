package com.telletro.frontpad.transfer.http.request

/**
 * 取消优惠券使用请求
 *
 * @property orderId 订单ID
 * @property platformType 平台类型，默认值为2
 */
data class ReqCancelCoupon(
    val orderId: String,
    val platformType: Int = 2
)
