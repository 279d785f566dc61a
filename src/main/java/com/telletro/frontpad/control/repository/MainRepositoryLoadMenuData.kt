/*
 * Requests top menus and categories concurrently with the same parameters, then publishes both to
 * MainRepository.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.manager.MenuSaleTimeManager
import com.telletro.frontpad.transfer.netty.TransferHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadMenuData(param: HashMap<String, String>) {
    val menu = async {
        TransferHelper.sendRequest<List<TopMenuEntity>>(
            "category/query/topMenu",
            param,
            keepTime = 1
        )
    }

    val category = async {
        TransferHelper.sendRequest<List<CategoryEntity>>(
            "category/query/all",
            param,
            keepTime = 1
        )
    }
    val saleTimeInfo = menu.await()
    // Sale-time data is saved from the top menus before the top menu data is published.
    MenuSaleTimeManager.saveMenuSaleTimeData(saleTimeInfo)
    MainRepository._topMenuData.value = saleTimeInfo
    // Category data is published only after the top menus, and only if its own request returns.
    MainRepository._categoryData.value = category.await()
}
