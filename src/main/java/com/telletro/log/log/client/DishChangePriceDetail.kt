package com.telletro.log.log.client

/**
 * 菜品操作单-改价
 * @property dishId String
 * @property dishName String
 * @property newPrice String
 * @property extra String?
 * @constructor
 *
 * @see OperationDetail
 */
data class DishChangePriceDetail(
    override val extra: String? = null,
    val dishId: String,
    val dishName: String,
    val newPrice: String
) : OperationDetail
