package com.telletro.log.log.client

/**
 * Xoá đơn tách
 */
data class OrderDeleteSplitDetail(
    override val extra: String? = null,
    val splitOrderId: String
) : OperationDetail
