/*
 * Keeps the order pager on a category the current PIN may open. If the current page has no menu
 * entry, or its category is restricted and the PIN lacks permission for it, the pager scrolls to
 * the first category that is allowed.
 */
package com.telletro.frontpad.control.viewmodel

import androidx.compose.foundation.pager.PagerState

import com.evrivex.clientlib.entity.TopMenuEntity

import kotlinx.coroutines.CoroutineScope

/**
 * 校验当前选中分类是否有权限，无权限则自动切换到第一个有权限的分类
 */
internal class OrderModelCheckMenuSelect(
    private val pagerState: PagerState?,
    private val menuList: List<TopMenuEntity>?,
    private val model: OrderModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // If the pager or the menu list is null, nothing happens.
        val pager = pagerState ?: return
        val menu = menuList ?: return

        if (menu.isEmpty()) return

        val menuInfo: TopMenuEntity? = menu.getOrNull(pager.currentPage)
        // A page is blocked when checkMenuAuth is true and hasPinAuthorityMenuPermission is false.
        // A currentPage past the end of the list also counts as blocked.
        if (menuInfo == null || model.checkMenuAuth(menuInfo.categoryId) && !model.hasPinAuthorityMenuPermission(
                menuInfo.categoryId
            )
        ) {

            // 第一个有权限的分类
            val index = menu.indexOfFirst {
                // This is the same test negated, so the first category that is not blocked is
                // picked.
                !(model.checkMenuAuth(it.categoryId) && !model.hasPinAuthorityMenuPermission(
                    it.categoryId
                ))
            }

            // If every category is blocked, indexOfFirst returns -1 and the pager stays where it
            // is.
            if (index >= 0) {
                pager.scrollToPage(index)
            }


        }
    }
}
