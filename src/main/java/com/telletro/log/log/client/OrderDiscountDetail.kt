package com.telletro.log.log.client

/**
 * Chiết khấu đơn hàng
 */
data class OrderDiscountDetail(
    override val extra: String,
    val orderId: String,
    val discountAmount: Double
) : OperationDetail
