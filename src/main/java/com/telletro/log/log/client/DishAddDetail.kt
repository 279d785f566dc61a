package com.telletro.log.log.client

/**
 * 菜品操作单-加菜
 * @property dishId String
 * @property dishName String
 * @property quantity String
 * @property unitPrice String
 * @property extra String?
 * @constructor
 *
 * @see OperationDetail
 */
data class DishAddDetail(
    override val extra: String? = null,
    val dishId: String,
    val dishName: String,
    val quantity: String,
    val unitPrice: String,
) : OperationDetail
