/*
 * Writes a Boolean into isOpen by replacing the held day value with a copy, so its other fields
 * stay unchanged.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.BusinessDayVo

internal class SetOpenState(private val curDayVo: MutableState<BusinessDayVo>) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        curDayVo.value = curDayVo.value.copy(isOpen = p1)
    }
}
