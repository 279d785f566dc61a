package com.telletro.frontpad.transfer.http.request

/**
 *         userId	用户id
 *         merchantId	品牌id
 *         operatorId	操作人id
 *         points	退款积分
 */
data class ReqRefundPoints(
    val userId: String,
    val merchantId: String,
    val operatorId: String,
    val points: String
)
