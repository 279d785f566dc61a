/*
 * Numbers the week days for lookup and lists them in one shared order.
 */
package com.telletro.frontpad.data.constants

import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.WeekDayVo

import java.util.ArrayList

object WeekDayDictionary {

    /**
     * Numbering starts at 1 for Sunday and ends at 7 for Saturday.
     */
    val sunday: WeekDayVo = WeekDayVo(1, R.string.sunday)
    val monday: WeekDayVo = WeekDayVo(2, R.string.monday)
    val tuesday: WeekDayVo = WeekDayVo(3, R.string.tuesday)
    val wednesday: WeekDayVo = WeekDayVo(4, R.string.wednesday)
    val thursday: WeekDayVo = WeekDayVo(5, R.string.thursday)
    val friday: WeekDayVo = WeekDayVo(6, R.string.friday)
    val saturday: WeekDayVo = WeekDayVo(7, R.string.saturday)

    /**
     * List order follows the day numbers, so a day's index is its number minus one, for example
     * Wednesday 4 is at index 3.
     */
    val weekDayList: ArrayList<WeekDayVo> = arrayListOf(
        sunday,
        monday,
        tuesday,
        wednesday,
        thursday,
        friday,
        saturday
    )
}
