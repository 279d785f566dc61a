package com.telletro.log.log.client

/**
 * Miễn thuế đơn hàng
 */
data class OrderFreeTaxDetail(
    override val extra: String,
    val orderId: String
) : OperationDetail
