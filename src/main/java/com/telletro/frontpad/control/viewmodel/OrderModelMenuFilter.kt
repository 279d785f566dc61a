package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.data.entity.TopMenuWrapper

import kotlinx.coroutines.flow.update

/**
 * 负责根据 ids 过滤 menuList
 */
internal class OrderModelMenuFilter(
    private val model: OrderModel
) {
    /**
     * Keeps menu entries whose categoryId is not in ids; an empty ids list keeps every entry.
     */
    suspend operator fun invoke(ids: List<String>) {
        val filterList = arrayListOf<TopMenuEntity>()
        val menuList = model.menuListState.value

        for (entity in menuList) {
            if (!ids.contains(entity.categoryId)){
                filterList.add(entity)
            }
        }

        // Only menuList is replaced; menuListState itself is left untouched, so filtering again
        // starts from the full list.
        model.menuWrapperState.update { it.clone(menuList = filterList) }

    }
}
