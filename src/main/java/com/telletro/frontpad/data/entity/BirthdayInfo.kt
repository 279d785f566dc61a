/*
 * Turns the stored year, month and day strings into epoch milliseconds for that date.
 */
package com.telletro.frontpad.data.entity

import android.text.TextUtils
import java.util.Calendar

data class BirthdayInfo(
    val year: String = "",
    val month: String = "",
    val day: String = ""
){
    fun getTimeMillis(): Long{
        // If all three parts are empty the result is 0; otherwise an empty part takes a default,
        // and a non-empty part that is not an integer makes toInt throw NumberFormatException.
        if (TextUtils.isEmpty(year) && TextUtils.isEmpty(month) && TextUtils.isEmpty(day)){
            return 0
        }
        val _year = if (year.isEmpty()) 0 else year.toInt()
        val _month = if (month.isEmpty()) 1 else month.toInt() - 1
        val _day = if (day.isEmpty()) 1 else day.toInt()
        // The calendar starts from the current time, so the hours, minutes and seconds come from
        // the moment of the call.
        val _calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, _year)
            set(Calendar.MONTH, _month)
            set(Calendar.DATE, _day)
        }
        return _calendar.timeInMillis
    }
}
