/*
 * Binds a tab's index and rule to a tab callback, as a no-argument action such as a click handler.
 */
package com.telletro.frontpad.ui.dialog

import com.evrivex.clientlib.entity.SpendFreeSettingEntity

private class TabSelectAction(
    private val onTab: (Int,SpendFreeSettingEntity.SpendFreeItemBean) -> Unit,
    private val index: Int,
    private val rule: SpendFreeSettingEntity.SpendFreeItemBean,
) : () -> Unit {
    override fun invoke() {
        onTab(index,rule)
    }
}
