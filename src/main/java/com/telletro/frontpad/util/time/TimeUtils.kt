/*
 * Formats and compares times for display: US-style date strings, HHmm clock numbers, countdown
 * strings, and shifts between a shop's time zone and the device's. The date helpers use the
 * device's default zone. The zone shift reads the shop's zone name from SPTools. Each call builds
 * its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.telletro.frontpad.util.time

import android.content.Context
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.data.cache.SPTools
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    private const val DEFAULT_TIME_ZONE = "America/New_York"

    //美国日期格式
    private const val PATTERN_US = "MM/dd/yyyy hh:mm a"


    //美国时间格式
    private const val PATTERN_US_TIME = "hh:mm:ss a MM/dd/yyyy"

    fun isToday(millis: Long): Boolean {
        val today = Calendar.getInstance().apply { timeInMillis = millis }
        return isToday(today)
    }

    @JvmStatic
    fun isToday(calendar: Calendar): Boolean {
        val nowCalendar = Calendar.getInstance()
        // The passed calendar keeps its own zone, so a calendar set to another zone is judged by
        // its local date in that zone.
        return calendar[Calendar.YEAR] == nowCalendar[Calendar.YEAR]
                && calendar[Calendar.MONTH] == nowCalendar[Calendar.MONTH]
                && calendar[Calendar.DAY_OF_MONTH] == nowCalendar[Calendar.DAY_OF_MONTH]
    }

    fun formatDate(date: Date, pattern: String, locale: Locale): String = SimpleDateFormat(pattern, locale).format(date)

    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = formatDate(Date(millis), pattern, Locale.ENGLISH)

    fun getUSTime(millis: Long): String {
        if (millis < 1) {
            return ""
        }
        val sdf = SimpleDateFormat(PATTERN_US_TIME, Locale.ENGLISH)
        return sdf.format(Date(millis))
    }

    fun getUSTimeMD(millis: Long): String = SimpleDateFormat("MM/dd", Locale.ENGLISH).format(Date(millis))

    /**
     * Returns the day of the week currently. 周日是0，周六是6
     */
    fun getTodayIsDayOfWeek(): Int {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
        return android.icu.util.Calendar.getInstance().get(android.icu.util.Calendar.DAY_OF_WEEK) - 1
    }

    fun getCurrentHourMinuteTimestamp(): Long {
        val c: android.icu.util.Calendar = android.icu.util.Calendar.getInstance()
        // Packs the clock time as hour*100+minute, so 14:05 gives 1405 and midnight gives 0.
        return (c.get(android.icu.util.Calendar.HOUR_OF_DAY) * 100 + c.get(android.icu.util.Calendar.MINUTE)).toLong()
    }

    fun getDateTimeHourMinuteTimestamp(time: Long = 0): Long {
        // "HH" is the 24 hour clock, so 14:05 gives 1405, matching getCurrentHourMinuteTimestamp.
        val dateFormat = SimpleDateFormat("HHmm")
        return dateFormat.format(time).toLong()
    }

    //将商家的时间转为本地时间
    fun convertToLocalTimeStamp(context: Context, timestamp: Long): Long {
        // Falls back to "PST" when no shop info is stored or its zone name is null or empty.
        // SHORT_IDS maps short names such as PST to region IDs and passes full IDs through
        // unchanged.
        val shopInfo = SPTools.getShopInfo(MyApplication.context)?.run {
            if (!this.timeZoneName.isNullOrEmpty())
                this.timeZoneName
            else {
                "PST"
            }
        } ?: "PST"
        // Takes the wall-clock time in the shop zone and reads it as device-local time. With the
        // shop three hours behind the device, the result is three hours earlier than the input.
        val localDateTime: LocalDateTime = Instant
            .ofEpochMilli(timestamp)
            .atZone(ZoneId.of(shopInfo, ZoneId.SHORT_IDS))
            .toLocalDateTime()
        return localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    fun getOffsetDateTime(epochMillis: Long, offset: ZoneOffset): OffsetDateTime =
        Instant.ofEpochMilli(epochMillis).atOffset(offset)

    fun getMillisOfDay(epochMillis: Long): Long {
        val localTime = Instant.ofEpochMilli(epochMillis)
            .atZone(ZoneId.systemDefault())
            .toLocalTime()
        // Milliseconds since local midnight, so 09:30:00.250 gives 34200*1000 + 250 = 34,200,250.
        return localTime.toSecondOfDay() * 1000L + localTime.nano / 1000000
    }

    fun getDateTimeString(datetime: Long): String {
        // hh is the 12-hour clock with no AM/PM marker, so 09:00 and 21:00 print alike.
        val format = SimpleDateFormat("yyyyMMdd hh:mm:ss")
        return format.format(datetime)
    }

    /**
     * 格式化倒计时
     * @param second 倒计时(单位：秒)
     */
    @JvmStatic
    fun formatTimeBySecondToMMSS(second: Long): String {
        val countdownSecond = second
        // Under a minute gives 00:SS, under an hour MM:SS, otherwise HH:MM:SS. For example, 3725
        // gives 01:02:05.
        if (countdownSecond <= 0) {
            return "00:00"
        }
        if (countdownSecond < 60) {
            return "00:" + String.format("%02d", countdownSecond)
        }
        if (countdownSecond < 60 * 60) {
            return String.format("%02d", countdownSecond / 60) + ":" + String.format(
                "%02d",
                countdownSecond % 60
            )
        }
        return String.format("%02d", countdownSecond / (3600)) + ":" +
                String.format("%02d", (countdownSecond % 3600) / 60) + ":" +
                String.format("%02d", countdownSecond % 60)
    }

    @JvmStatic
    fun formatTimeBySecondToMM(time: Long):String{
        val countdownSecond = time
        // Integer division drops the leftover seconds, so 119 gives 1.
        return "${countdownSecond/60}"
    }
}
