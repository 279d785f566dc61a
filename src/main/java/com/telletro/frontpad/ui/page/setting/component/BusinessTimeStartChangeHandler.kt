/*
 * Writes a picked start time into the shared business-time state, which the save action later
 * validates.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.data.entity.TimeLimitVo
import com.telletro.frontpad.ui.widget.picker.TimeVo

internal class BusinessTimeStartChangeHandler(
    private val businessTimeLimitDelegate: MutableState<TimeLimitVo>,
) : (TimeVo) -> Unit {
    override operator fun invoke(it: TimeVo) {
        // The copy keeps the current end time, so editing one bound never resets the other.
        businessTimeLimitDelegate.value = businessTimeLimitDelegate.value.copy(startTime = it)
    }
}
