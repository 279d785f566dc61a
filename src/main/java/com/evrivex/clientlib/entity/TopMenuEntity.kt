/*
 * Parcelable menu category record holding sale-restriction settings and an optional list of
 * WeekDayTimeLimitBean time windows. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. The companion CREATOR sends Android's unparceling to that
 * constructor, and the nested beans are read back through WeekDayTimeLimitBean.CREATOR.
 */
package com.evrivex.clientlib.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 父菜单（卖场、热卖、乡情、休闲等）
 */
data class TopMenuEntity(
    val categoryId: String = "",
    val name: String = "",
    val shopId: String = "",

    /*
     * 限售类型: 1全天可售, 2段时间不可售, 3限定时间可售, 4周期限定时间可售
     */
    val limitType: Int = 1,
    val availableType: Int = 3,

    /*
     * 周不可售、可售时间区间
     */
    val weekAvailableTimeVO: List<WeekDayTimeLimitBean>? = null,

    // cn only
    val cnName: String? = "",
    /**
     * Pos下单时，是否允许下单到菜单不可售时间外（1-允许，0-关闭）（默认1）
     */
    var allowPosOrderOffSaleTime: Int = 1
) : Parcelable {
    /**
     * The first three strings are unwrapped with !!, so a parcel holding a null there throws
     * NullPointerException while reading.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        limitType = source.readInt(),
        availableType = source.readInt(),
        source.readInt().let {
            // A flag of 0 means null; otherwise a count follows. For two beans the ints are 1, 2,
            // then each bean's fields.
            if (it == 0) null
            // list is written as a count followed by the bare entries
            else List(source.readInt()) { WeekDayTimeLimitBean.CREATOR.createFromParcel(source) }
        },
        source.readString(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(categoryId)
        writeString(name)
        writeString(shopId)
        writeInt(limitType)
        writeInt(availableType)
        // An empty list still writes 1 then 0, so it comes back as an empty list, not null.
        if (weekAvailableTimeVO == null) writeInt(0)
        else {
            writeInt(1)
            writeInt(weekAvailableTimeVO.size)
            for (bean in weekAvailableTimeVO) {
                // Beans are written inline without a class name, so the reader must call
                // WeekDayTimeLimitBean.CREATOR directly.
                bean.writeToParcel(this, flags)
            }
        }
        writeString(cnName)
        writeInt(allowPosOrderOffSaleTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopMenuEntity> = object : Parcelable.Creator<TopMenuEntity> {
            override fun createFromParcel(source: Parcel): TopMenuEntity = TopMenuEntity(source)

            override fun newArray(size: Int): Array<TopMenuEntity?> = arrayOfNulls(size)
        }
    }
}
