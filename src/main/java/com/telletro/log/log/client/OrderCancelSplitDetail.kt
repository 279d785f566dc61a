package com.telletro.log.log.client

/**
 * Huỷ tách đơn
 */
data class OrderCancelSplitDetail(
    override val extra: String,
    val parentOrderId: String
) : OperationDetail
