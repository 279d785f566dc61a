package com.telletro.log.log.client

/**
 * 菜品退货详情
 * 
 * 记录退菜操作的详细信息
 * 
 * @property dishId 菜品ID
 * @property dishName 菜品名称
 * @property reason 退菜原因
 * @property num 退菜数量
 */
data class DishRefundDetail(
    override val extra: String? = null,

    val dishId: String,
    val dishName: String,
    val reason: String,
    val num: String
) : OperationDetail
