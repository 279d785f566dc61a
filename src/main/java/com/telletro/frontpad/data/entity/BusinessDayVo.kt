/*
 * Models one opening-hours rule: a set of week days with a start time, an end time and an open
 * flag, and formats it for display. getWeekText sorts the days and merges runs of consecutive
 * indices into ranges, and getTimeText joins the two time strings.
 */
package com.telletro.frontpad.data.entity

import android.content.Context
import com.telletro.frontpad.ui.widget.picker.TimeVo
import java.util.UUID

data class BusinessDayVo(
    val id: Long = UUID.randomUUID().leastSignificantBits,
    val weekDayList: Set<WeekDayVo> = emptySet(),
    val startTime: TimeVo = TimeVo.TIME_ZERO,
    val endTime: TimeVo = TimeVo.TIME_END,
    val isOpen: Boolean = true,
) {
    fun isTimeAvailable(): Boolean {
        // Equal start and end times count as unavailable; only a strictly positive span passes.
        return endTime.getTimestamp() - startTime.getTimestamp() > 0L
    }

    fun getWeekText(context: Context): String {
        if (weekDayList.isEmpty()) {
            return ""
        }
        val tempList = weekDayList.sorted()
        var lastWeekIndex = -1
        val finalList = ArrayList<MutableList<WeekDayVo>>()
        // For example, indices 1, 2, 3 and 5 form the groups [1,2,3] and [5]. The first element
        // always opens a group because lastWeekIndex starts at -1.
        tempList.forEach {
            if (lastWeekIndex > 0) {
                if (it.index - lastWeekIndex == 1) { //与上一天相连，归入同一组
                    finalList.last().add(it)
                } else {
                    finalList.add(arrayListOf(it))
                }
            } else {
                finalList.add(arrayListOf(it))
            }
            lastWeekIndex = it.index
        }
        val result = finalList.map {
            when (it.size) {
                1 -> it[0].getDayText(context)
                // A two-day group is shown as A/B instead of a range, while three or more days
                // show first-last, so the example above reads first-third/fifth.
                2 -> "${it[0].getDayText(context)}/${it[1].getDayText(context)}"
                else -> "${it[0].getDayText(context)}-${it.last().getDayText(context)}"
            }
        }
        // 用 "/" 拼接各组文字
        var text: String? = null
        val iterator = result.iterator()
        if (iterator.hasNext()) {
            text = iterator.next()
            while (iterator.hasNext()) {
                val next = iterator.next()
                text = "$text/$next"
            }
        }
        // An empty set has already returned "", so the fallback applies only if grouping produced
        // nothing.
        return text ?: ""
    }

    fun getTimeText(): String {
        return "${startTime.getTimeStr()} - ${endTime.getTimeStr()}"
    }
}
