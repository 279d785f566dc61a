package com.telletro.log.log.client

/**
 * Gộp đơn
 */
data class OrderMergeDetail(
    override val extra: String? = null,
    val fromOrderIds: List<String>,
    val targetOrderId: String
) : OperationDetail
