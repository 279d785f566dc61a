/*
 * Writes a picked end time into the shared business-time state, which the save action later
 * validates.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.data.entity.TimeLimitVo
import com.telletro.frontpad.ui.widget.picker.TimeVo

internal class BusinessTimeEndChangeHandler(
    private val businessTimeLimitDelegate: MutableState<TimeLimitVo>,
) : (TimeVo) -> Unit {
    override operator fun invoke(it: TimeVo) {
        // The copy keeps the current start time unchanged.
        businessTimeLimitDelegate.value = businessTimeLimitDelegate.value.copy(endTime = it)
    }
}
