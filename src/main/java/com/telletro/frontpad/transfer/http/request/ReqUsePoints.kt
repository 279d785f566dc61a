/*
 * Carries the user, merchant, order and amount for using points on an order, and no field has a
 * default.
 */
package com.telletro.frontpad.transfer.http.request

data class ReqUsePoints(
    val userId: String,
    val merchantId: String,
    val orderId: String,
    val amount: Int
)
