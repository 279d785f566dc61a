package com.telletro.log.log.client

/**
 * Huỷ đơn hàng
 */
data class OrderCancelDetail(
    override val extra: String,
    val orderId: String,
    val reason: String
) : OperationDetail
