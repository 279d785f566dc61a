package com.telletro.log.log.client

/**
 * 菜品操作单-转菜/转台
 * @property dishIds List<String>
 * @property dishNames List<String>
 * @property extra String
 * @constructor
 *
 * @see OperationDetail
 */
data class DishMoveItemDetail(
    override val extra: String,
    val dishIds: List<String>,
    val dishNames: List<String>
) : OperationDetail
