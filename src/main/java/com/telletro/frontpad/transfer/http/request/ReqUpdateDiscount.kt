package com.telletro.frontpad.transfer.http.request

/**
 * @Package:com.telletro.frontpad.transfer.http.request
 */
data class ReqUpdateDiscount(
    val msn: String = "",
    val userId: String,
    val userName: String,
    val merchantId: String,
    val orderId: String,
    val orderDiscountType: Int,
    val orderDiscount: Int,//折扣金额
    val orderDiscountPercent: Int//折扣百分比
)
