/*
 * Operation detail that names exactly one dish by its id and name.
 */
package com.telletro.log.log.client

/**
 * 菜品操作单接口
 *
 * @see OperationDetail
 */
interface DishOperationDetail : OperationDetail {
    val dishId: String
    val dishName: String
}
