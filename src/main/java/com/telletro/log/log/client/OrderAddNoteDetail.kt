package com.telletro.log.log.client

/**
 * 订单添加备注详情
 * 
 * 记录添加订单备注操作的详细信息
 * 
 * @property orderId 订单ID
 * @property note 备注内容
 */
data class OrderAddNoteDetail(
    override val extra: String,
    val orderId: String,
    val note: String
) : OperationDetail
