package com.telletro.frontpad.transfer.http.request

/**
 * @Package:com.telletro.frontpad.transfer.http.request
 */
data class ReqUpdatePointDeduction(
    val msn: String = "",
    val userId: String,
    val userName: String,
    val merchantId: String,
    val orderId: String,
    val points: String,
)
