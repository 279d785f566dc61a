/*
 * Click handler for one top menu tab, built per tab with its index and shared Compose state. It
 * reads the PIN-authorised category set. It either writes the locked tab index and dialog flag for
 * the UI to react to, or scrolls the pager in the given coroutine scope.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.control.viewmodel.OrderModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 点击菜单顶部的tab的回调
 * 如果该分类需要菜单权限，且没有对应的 PIN 授权，则记录该 tab 并显示锁定提示
 * 否则滚动到这个分类
 */
class MenuTabClick constructor(
    private val orderModel: OrderModel,
    private val menu: TopMenuEntity,
    private val index: Int,
    private val scope: CoroutineScope,
    private val aycehasPinAuthorityMenuPermission: State<Set<String>?>,
    private val newMenuAuthIndex: MutableState<Int>,
    private val showMenuLockHintDilao: MutableState<Boolean>,
    private val pagerState: PagerState,
) : (() -> Unit) {
    override fun invoke() {

        // When checkMenuAuth returns false for the category, the PIN check is skipped and the
        // pager scrolls directly.
        if (orderModel.checkMenuAuth(menu.categoryId)) {
            // A null permission set counts as no authority, so the tab stays locked.
            val hasPinAuthority =
                aycehasPinAuthorityMenuPermission.value?.contains(menu.categoryId)
                ?: false

            if (!hasPinAuthority) {
                newMenuAuthIndex.value = index
                showMenuLockHintDilao.value = true
                return
            }
        }

        // scrollToPage suspends, so it is launched in the supplied scope.
        scope.launch {
            pagerState.scrollToPage(index)
        }
    }
}
