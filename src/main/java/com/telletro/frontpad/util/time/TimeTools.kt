/*
 * Gives the current time moved one fixed 86,400,000 ms day forward or back, as epoch milliseconds.
 */
package com.telletro.frontpad.util.time

object TimeTools {

    private const val ONE_DAY = 24 * 60 * 60 * 1000 //1天的毫秒数

    @JvmStatic
    fun getNextDayTime(): Long{
        return System.currentTimeMillis() + ONE_DAY
    }

    @JvmStatic
    fun getPreDayTime(): Long{
        return System.currentTimeMillis() - ONE_DAY
    }
}
