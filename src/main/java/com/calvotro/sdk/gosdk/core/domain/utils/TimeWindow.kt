/*
 * Holds a start and end time as longs and makes them Parcelable. writeToParcel writes both fields,
 * and CREATOR reads them back in the same order.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import android.os.Parcel
import android.os.Parcelable

data class TimeWindow(val startTime: Long, val endTime: Long) : Parcelable {
    val key: String
        get() = "" + startTime + endTime

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }

    class Creator : Parcelable.Creator<TimeWindow> {
        override fun createFromParcel(parcel: Parcel): TimeWindow {
            return TimeWindow(parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<TimeWindow?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeWindow> = Creator()
    }
}
