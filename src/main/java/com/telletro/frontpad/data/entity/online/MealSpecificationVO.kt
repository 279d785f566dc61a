/*
 * Describes one priced meal specification with its material list and stock fields.
 */
package com.telletro.frontpad.data.entity.online

/**
 * In hasStock, only repertoryType 3 checks the count: type 3 with repertoryNum 0 reports no stock,
 * and any other type always reports stock.
 */
data class MealSpecificationVO (
    val available: Boolean,
    val id: Int,
    val isAvailable: Boolean,
    val materialList: List<Material>,
    val name: String,
    val point: Int,
    val price: Int,
    val ptmId: Int,
    val repertoryNum: Int,
    val repertoryNumType: Int,
    val repertoryType: Int,
    val repertoryWeight: String,
    val usableSaleNum: Int
) {
    /**
     * 是否有库存
     */
    fun hasStock() = repertoryType != 3 || repertoryNum > 0
}
