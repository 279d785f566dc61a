/*
 * Holds a start and end TimeVo; a range is available only when end's timestamp is strictly later.
 */
package com.telletro.frontpad.data.entity

import com.telletro.frontpad.ui.widget.picker.TimeVo

data class TimeLimitVo(
    val startTime: TimeVo = TimeVo.TIME_ZERO,
    val endTime: TimeVo = TimeVo.TIME_END
) {
    fun isTimeAvailable(): Boolean {
        return endTime.getTimestamp() - startTime.getTimestamp() > 0
    }
}
