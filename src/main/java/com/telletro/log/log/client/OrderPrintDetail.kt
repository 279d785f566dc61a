package com.telletro.log.log.client

/**
 * In đơn hàng
 */
data class OrderPrintDetail(
    override val extra: String,
    val orderId: String,
    val printType: String
) : OperationDetail
