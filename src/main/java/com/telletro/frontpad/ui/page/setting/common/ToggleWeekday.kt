/*
 * Adds or removes one weekday in the current day value's weekday set, then passes the updated copy
 * to onChange.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.State
import com.telletro.frontpad.data.entity.BusinessDayVo
import com.telletro.frontpad.data.entity.WeekDayVo
import java.util.TreeSet

internal class ToggleWeekday(
    private val weekDay: WeekDayVo,
    private val onChange: (BusinessDayVo) -> Unit,
    private val curBusinessDayVo: State<BusinessDayVo>
) : () -> Unit {
    override fun invoke() {
        // The new TreeSet leaves the current list untouched and keeps the days sorted, so toggling
        // Wed in {Mon, Wed} gives {Mon}.
        val list = TreeSet(getCurBusinessDayVo(curBusinessDayVo).weekDayList).also {
            if (weekDay in it) it.remove(weekDay) else it.add(weekDay)
        }
        onChange(getCurBusinessDayVo(curBusinessDayVo).copy(weekDayList = list))
    }
}
