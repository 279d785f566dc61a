package com.telletro.log.log.client

/**
 * 菜品操作单-改份数
 * @property dishId String
 * @property dishName String
 * @property quantity String
 * @property extra String
 * @constructor
 *
 * @see OperationDetail
 */
data class DishChangeQuantityDetail(
    override val extra: String,
    val dishId: String,
    val dishName: String,
    val quantity: String,
) : OperationDetail
