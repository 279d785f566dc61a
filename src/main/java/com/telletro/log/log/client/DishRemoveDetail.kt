package com.telletro.log.log.client

/**
 * 菜品删除详情
 * 
 * 记录删除操作的详细信息
 * 
 * @property dishId 菜品ID
 * @property dishName 菜品名称
 */
data class DishRemoveDetail(
    override val extra: String? = null,
    val dishId: String,
    val dishName: String
) : OperationDetail
