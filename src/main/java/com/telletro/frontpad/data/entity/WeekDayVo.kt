/*
 * Pairs a sort index with a string resource id that getDayText resolves, and uses only the index
 * for ordering, equality and hashing.
 */
package com.telletro.frontpad.data.entity

import android.content.Context

data class WeekDayVo(val index: Int, val text: Int) : Comparable<WeekDayVo> {
    fun getDayText(context: Context): String = context.getString(text)

    /**
     * Index 1 against index 3 yields -2, so index 1 sorts first.
     */
    override fun compareTo(other: WeekDayVo) = index - other.index

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WeekDayVo

        if (index != other.index) return false

        return true
    }

    override fun hashCode(): Int = index
}
