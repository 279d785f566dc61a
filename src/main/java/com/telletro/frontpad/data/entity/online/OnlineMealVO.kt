/*
 * Holds one online meal with its specifications and a selected count, and works out the next count
 * for an add or remove step.
 */
package com.telletro.frontpad.data.entity.online

data class OnlineMealVO(
    val altName: String?,
    val assId: Int?,
    val basePrice: Int?,
    val channelIds: List<Int>?,
    val description: String?,
    val discountType: Int?,
    val id: Int,
    val image: String?,
    val isPtm: Boolean?,
    val labelList: List<String>?,
    val labels: String?,
    val maxPrice: Int?,
    val mealSpecificationVOList: List<MealSpecificationVO>?,
    val menuId: Int?,
    val menuType: Int?,
    val minPrice: Int?,
    val name: String,
    val pid: Int?,
    val priceStrategyJson: String?,
    val priceStrategyType: Int?,
    val repertoryType: Int?,
    val usableSaleNum: Int?,
    val weightEnable: Int?,
    var count: Int = 0
) {
    /**
     * Only returns the proposed count and leaves count unchanged; for example, count 2 gives 3 on
     * add unless every specification is unavailable, and 1 on remove.
     */
    fun getCount(isAdd: Boolean): Int {
        return if (isAdd) {
            if (isAllSkuOutOfStock()) {
                count
            } else {
                count + 1
            }
        } else count - 1
    }

    /**
     * 是否所有sku都无货了
     */
    fun isAllSkuOutOfStock(): Boolean {
        var outOfStockNum = 0
        mealSpecificationVOList?.forEach {
            // A specification is unavailable when repertoryType is 3, or when its positive stock
            // is already reached by count (stock 2, count 2); stock of zero or less sets no limit
            // here.
            if (it.repertoryType == 3 || (it.repertoryNum > 0 && it.repertoryNum <= count)) {
                outOfStockNum++
            }
        }

        // A null list never matches, so the result is false; an empty list matches 0, so the
        // result is true.
        return outOfStockNum == mealSpecificationVOList?.size
    }
}
