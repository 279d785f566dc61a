/*
 * Hands out a daily sequence number in 1..999, stored through SPTools so it outlasts restarts.
 * Each call compares today's date string with the stored one: a new date saves that date and
 * restarts at 1, and the same date increments the stored counter and wraps after 999.
 */
package com.telletro.frontpad.util

import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.data.cache.SPTools
import java.text.SimpleDateFormat
import java.util.Date

//订单流水顺序叠增范围为001-999
object BoundedDailyCounterUtil {
    private const val startNum = 1
    private const val endNum = 999
    //保存当前天日期
    private const val SP_CURRENT_DAY = "sp_current_day"
    //日流水单号
    private const val SP_DAY_NUM = "sp_day_num"
    private val context by lazy { MyApplication.context }

    fun getAndIncrementNo(): Int {
        var result = startNum
        val customerDay = getCurrentDate()
        val spDay = SPTools.getCurrentDay(context)
        if (customerDay == spDay) {
            // Example: a stored 998 yields 999, while a stored 999 yields 1000, which resets to 1.
            result = SPTools.getDayNum(context, 1) + 1
            if (result > endNum) {
                result = startNum
            }
            SPTools.saveDayNum(context, result)
        } else {
            SPTools.saveCurrentDay(context, customerDay)
            SPTools.saveDayNum(context, result)
        }
        return result
    }


    private fun getCurrentDate(): String {
        // The formatted date is compared as plain text, so this pattern alone decides when a new
        // day begins.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = Date()
        return dateFormat.format(currentDate)
    }
}
