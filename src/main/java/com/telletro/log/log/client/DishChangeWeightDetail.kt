package com.telletro.log.log.client

/**
 * 菜品操作单-称重
 * @property dishId String
 * @property dishName String
 * @property weight String
 * @property amount String
 * @property extra String?
 * @constructor
 *
 * @see OperationDetail
 */
data class DishChangeWeightDetail(
    override val extra: String? = null,
    val dishId: String,
    val dishName: String,
    val weight: String,
    val amount: String,
) : OperationDetail
