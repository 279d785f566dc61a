package com.telletro.log.log.client

/**
 * Thanh toán đơn hàng
 */
data class OrderPaymentDetail(
    override val extra: String,
    val orderId: String,
    val paymentType: String,
    val amount: Double
) : OperationDetail
