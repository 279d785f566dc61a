package com.telletro.log.log.client

/**
 * 菜品拆分详情
 * 
 * 记录拆菜操作的详细信息
 * 
 * @property sourceCustomerId 源顾客ID
 * @property targetCustomerIds 目标顾客ID列表
 * @property dishIds 菜品ID列表
 * @property dishNames 菜品名称列表
 * @property average 是否平均分配
 */
data class DishSplitItemDetail(
    override val extra: String? = null,
    val sourceCustomerId: String,
    val targetCustomerIds: List<String>,
    val dishIds: List<String>,
    val dishNames: List<String>,
    val average: Boolean = true
) : OperationDetail
