/*
 * Handles a tap on a top-menu tab. A menu that needs authorization is checked against the AYCE
 * permission set, and a locked menu only records a pending index and opens the lock dialog.
 * Otherwise the search text is emptied, focus and keyboard are dropped, and the selection moves to
 * the tapped menu with type index 0 and an empty category id.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.control.viewmodel.OrderModel

private class OrderHome2MenuSelect(
    private val menuList: List<TopMenuEntity>,
    private val orderModel: OrderModel,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val ayceMenuPermissions: State<Set<String>?>,
    private val pendingMenuIndex: MutableIntState,
    private val showMenuLockDialog: MutableState<Boolean>,
    private val searchKeyword: MutableState<String>,
    private val selectedMenuIndex: MutableIntState,
    private val selectedTypeIndex: MutableIntState,
    private val selectedTypeCategoryId: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // index must lie within menuList, because an out-of-range index throws before any state
        // changes.
        val itemMenu = menuList[index]
        // 需要授权的菜单再核对 AYCE 菜单权限。
        val bHasAuth = orderModel.checkMenuAuth(itemMenu.categoryId)
        if (bHasAuth) {
            val allowedCategoryIds = getAyceMenuPermissions(ayceMenuPermissions)
            // A null permission set counts as no permission, so an auth-required menu is locked
            // then, and so is a categoryId "A" checked against the set {"B"}.
            val bHasMenuPermission = allowedCategoryIds?.any { it == itemMenu.categoryId } == true
            if (!bHasMenuPermission) {
                // 无该菜单权限时记下待选索引并弹出锁定提示。
                setPendingMenuIndex(pendingMenuIndex, index)
                setShowMenuLockDialog(showMenuLockDialog, true)
                // Returning here leaves the current selection, search text and focus as they were.
                return
            }
        }
        // Reached when the menu needs no auth or its category is in the permitted set.
        setSearchKeyword(searchKeyword, "")
        focusManager.clearFocus()
        keyboardController?.hide()
        setSelectedMenuIndex(selectedMenuIndex, index)
        // Resetting the type index and category id means no type choice from the previous menu
        // carries over to the new one.
        setSelectedTypeIndex(selectedTypeIndex, 0)
        setSelectedTypeCategoryId(selectedTypeCategoryId, "")
    }
}

/**
 * Creates a new handler on each call and invokes it with index at once.
 */
internal fun menuTabClick(
    index: Int,
    menuList: List<TopMenuEntity>,
    orderModel: OrderModel,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    ayceMenuPermissions: State<Set<String>?>,
    pendingMenuIndex: MutableIntState,
    showMenuLockDialog: MutableState<Boolean>,
    searchKeyword: MutableState<String>,
    selectedMenuIndex: MutableIntState,
    selectedTypeIndex: MutableIntState,
    selectedTypeCategoryId: MutableState<String>,
) = OrderHome2MenuSelect(
    menuList, orderModel, focusManager, keyboardController, ayceMenuPermissions, pendingMenuIndex,
    showMenuLockDialog, searchKeyword, selectedMenuIndex, selectedTypeIndex, selectedTypeCategoryId
)(index)
