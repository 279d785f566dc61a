package com.telletro.log.log.client

/**
 * 菜品操作单-菜品需求
 * @property dishId String
 * @property dishName String
 * @property extra String
 * @constructor
 *
 * @see OperationDetail
 */
data class DishChangeRequirementDetail(
    override val extra: String,
    val dishId: String,
    val dishName: String,
) : OperationDetail
