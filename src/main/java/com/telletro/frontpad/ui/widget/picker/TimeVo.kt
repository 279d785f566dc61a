/*
 * Holds a 12-hour clock time with an AM/PM marker, formats it for display and compares it with the
 * current wall-clock time. The private realHour converts it to 24-hour form, and the timestamp and
 * both comparisons go through it.
 */
package com.telletro.frontpad.ui.widget.picker

import java.util.Calendar

/**
 * 时间对象
 */
data class TimeVo(val hour: Int, val minute: Int, val timeType: TimeType = TimeType.AM) {
    fun getTimeStr(): String {
        // Pads only the minute, so hour 9, minute 5, PM renders as "9:05 PM".
        val min = if (minute < 10) "0${minute}" else "$minute"
        return "${hour}:${min} ${timeType}"
    }

    private val realHour: Int
        get() {
            // Example: 12 PM stays 12, 3 PM becomes 15, 12 AM becomes 0.
            return if (timeType == TimeType.PM && hour < 12) {
                hour + 12
            } else if (timeType == TimeType.AM && hour == 12) {
                0
            } else {
                hour
            }
        }

    /**
     * 获取时间戳（当月1日的该时刻）
     */
    fun getTimestamp(): Long {
        val calendar: Calendar = Calendar.getInstance()
        // 日、时、分
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Year, month, seconds and milliseconds keep the current instant's values; only day, hour
        // and minute are replaced.
        calendar.set(Calendar.HOUR_OF_DAY, realHour)
        calendar.set(Calendar.MINUTE, minute)
        return calendar.timeInMillis
    }

    fun isTimeEarlyThanNow(): Boolean {
        val calendar: Calendar = Calendar.getInstance() // 当前时刻
        val nowHour = calendar.get(Calendar.HOUR_OF_DAY) // 24小时
        val nowMinute = calendar.get(Calendar.MINUTE) // 用来比较

        if (realHour < nowHour) {
            return true
        } else if (realHour > nowHour) {
            return false
        } else { // equal
            // Equal hour and minute count as earlier here, and isTimeLaterThanNow also returns
            // true then, so both hold during the current minute.
            if (minute <= nowMinute) {
                return true
            } else {
                return false
            }
        }
    }

    fun isTimeLaterThanNow(): Boolean {
        val calendar: Calendar = Calendar.getInstance() // 当前时刻
        val nowHour = calendar.get(Calendar.HOUR_OF_DAY) // 24小时
        val nowMinute = calendar.get(Calendar.MINUTE) // 用来比较

        if (realHour > nowHour) {
            return true
        } else if (realHour < nowHour) {
            return false
        } else { // equal
            if (minute >= nowMinute) {
                return true
            } else {
                return false
            }
        }
    }

    companion object {
        val TIME_ZERO = TimeVo(0, 0, TimeType.AM)
        /**
         * An hour of 0 with PM gives realHour 12, so this value means noon.
         */
        val TIME_END = TimeVo(0, 0, TimeType.PM)
    }
}
