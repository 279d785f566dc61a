/*
 * Builds the order home data by passing the menu, category and tag lists to model.flatData. It
 * returns that result unchanged.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.TagEntity
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper

/**
 * 负责把各类分类数据合并为 OrderHomeDataWrapper
 */
internal class OrderModelFlatDataCombiner(
    private val model: OrderModel
) {
    /**
     * This must be called from a coroutine because flatData suspends. The result comes from
     * flatData alone.
     */
    suspend operator fun invoke(
        menuList: List<TopMenuEntity>,
        categoryList: List<CategoryEntity>,
        tagList: List<TagEntity>,
        happyHourList: List<HappyHourSettingEntity>
    ): OrderHomeDataWrapper {
        return model.flatData(menuList, categoryList, tagList)
    }
}
