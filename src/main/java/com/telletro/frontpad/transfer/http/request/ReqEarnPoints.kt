package com.telletro.frontpad.transfer.http.request

/**
 *         userId	用户id
 *         merchantId	品牌id
 *         orderId	订单id
 *         amount	订单支付金额
 */
data class ReqEarnPoints(
    val amount: Int,
    val merchantId: String,
    val orderId: String,
    val userId: String
)
