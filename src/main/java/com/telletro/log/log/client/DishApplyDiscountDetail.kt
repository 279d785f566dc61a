package com.telletro.log.log.client

/**
 * 菜品操作单-折扣
 * @property dishId String
 * @property dishName String
 * @property discount String
 * @property extra String?
 * @constructor
 *
 * @see OperationDetail
 */
data class DishApplyDiscountDetail(
    override val extra: String? = null,
    val dishId: String,
    val dishName: String,
    val discount: String,
) : OperationDetail
