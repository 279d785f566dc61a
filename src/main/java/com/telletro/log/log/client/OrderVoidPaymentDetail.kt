package com.telletro.log.log.client

/**
 * Huỷ thanh toán đơn hàng
 */
data class OrderVoidPaymentDetail(
    override val extra: String,
    val orderId: String,
    val voidReason: String
) : OperationDetail
