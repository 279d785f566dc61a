/*
 * A selection callback that writes the chosen rule's index and item into two Compose states, so
 * composables reading those states recompose with the new choice.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.runtime.MutableState
import com.evrivex.clientlib.entity.SpendFreeSettingEntity

private class SpendFreeRuleSelect(
    private val selectedIndex: MutableState<Int>,
    private val selectedItem: MutableState<SpendFreeSettingEntity.SpendFreeItemBean>
) : (Int, SpendFreeSettingEntity.SpendFreeItemBean) -> Unit {
    override fun invoke(index: Int, item: SpendFreeSettingEntity.SpendFreeItemBean) {
        selectedIndex.value = index
        selectedItem.value = item
    }
}
