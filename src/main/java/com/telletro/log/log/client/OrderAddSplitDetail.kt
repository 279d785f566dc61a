package com.telletro.log.log.client

/**
 * 订单新增子单详情
 * 
 * 记录新增子单操作的详细信息
 * 
 * @property orderId 订单ID
 * @property splitType 拆单类型
 * @property splitOrderId 拆单ID
 */
data class OrderAddSplitDetail(
    override val extra: String,
    val orderId: String,
    val splitType: String,
    val splitOrderId: String
) : OperationDetail
