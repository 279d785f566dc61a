/*
 * Parcelable time-window record nested in TopMenuEntity's weekAvailableTimeVO list. writeToParcel
 * and the Parcel constructor share one field order, and each nullable Int is preceded by a
 * presence flag. The companion CREATOR builds instances through that constructor.
 */
package com.evrivex.clientlib.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 不可售时间段
 */
data class WeekDayTimeLimitBean(
    val dateOfWeek: String? = "", //周期日，格式：week01,
    val dayNum: Int? = 0, //天数
    val startTime: Long = 0, // 开始时间
    val endTime: Long = 0,//本期结束时间
    val status: Int? = 1//默认可售
) : Parcelable {
    /**
     * Reads mirror writeToParcel exactly; any reordering would shift every later field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt().let { if (it == 0) null else source.readInt() },
        source.readLong(),
        source.readLong(),
        source.readInt().let { if (it == 0) null else source.readInt() }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(dateOfWeek)
            // dateOfWeek needs no flag because writeString stores null itself.
            if (dayNum == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(dayNum!!)
            }
            writeLong(startTime)
            writeLong(endTime)
            // status uses the same flag-then-value layout as dayNum.
            if (status == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(status!!)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeekDayTimeLimitBean> =
            object : Parcelable.Creator<WeekDayTimeLimitBean> {
                override fun createFromParcel(source: Parcel): WeekDayTimeLimitBean =
                    WeekDayTimeLimitBean(source)

                override fun newArray(size: Int): Array<WeekDayTimeLimitBean?> = arrayOfNulls(size)
            }
    }
}
