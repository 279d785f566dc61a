/*
 * Holds tax lists keyed by string together with rounding and calculation codes, and turns those
 * codes into RoundingMode values and an after-discount flag. It is parcelled by writing a presence
 * flag, the map, and then the two codes. Creator.createFromParcel reads them back in that same
 * order, so both sides must change together.
 */
package com.evrivex.clientlib.entity

import android.os.Parcel
import android.os.Parcelable
import java.math.RoundingMode

data class PaymentTaxVO(
    var taxListMap: Map<String, List<PaymentTaxBean>>? = null,
    val roundingType: Int = 1,// 取舍规则 1:银行家算法 2:即上\下一位 3:向下取整 4:向上取整
    val calculateType: Int = 1// 计税方式 1:计算折扣前订单金额(不含税) 2:计算折扣后订单金额(不含税)
) : Parcelable {

    /**
     * Maps the rounding code to a mode. For example, 2.5 becomes 2 under code 1 (HALF_EVEN) and 3
     * under code 2, and unknown codes fall back to HALF_UP.
     */
    fun getRoundType(): RoundingMode =
        when (roundingType) {
            1 -> RoundingMode.HALF_EVEN //银行家算法
            2 -> RoundingMode.HALF_UP //即上\下一位
            3 -> RoundingMode.DOWN //向下取整
            4 -> RoundingMode.UP //向上取整
            else -> RoundingMode.HALF_UP
        }

    /**
     * Only code 2 means tax is computed on the amount after discount.
     */
    fun afterDiscount(): Boolean = when (calculateType) {
        2 -> true
        else -> false
    }
    /**
     * Unlike getRoundType, codes 3 and 4 use FLOOR and CEILING, which round negative amounts
     * toward minus and plus infinity rather than toward and away from zero, and unknown codes give
     * HALF_EVEN.
     */
    val taxRoundingMode: RoundingMode
        get() = when (roundingType) {
            1 -> RoundingMode.HALF_EVEN //银行家算法
            2 -> RoundingMode.HALF_UP //即上\下一位
            3 -> RoundingMode.FLOOR //向下取整
            4 -> RoundingMode.CEILING //向上取整
            else -> RoundingMode.HALF_EVEN //银行家算法
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 or 1 tells the reader whether a map follows, so a null map survives the
        // round trip.
        if (taxListMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(taxListMap?.size ?: 0)
            taxListMap?.entries?.forEach {
                parcel.writeString(it.key)
                parcel.writeInt(it.value.size)
                it.value.forEach { taxBean ->
                    parcel.writeSerializable(taxBean)
                }
            }
        }
        parcel.writeInt(roundingType)
        parcel.writeInt(calculateType)
    }

    class Creator : Parcelable.Creator<PaymentTaxVO> {

        override fun createFromParcel(source: Parcel): PaymentTaxVO {
            // LinkedHashMap keeps entries in the order they were written. Keys and beans are read
            // as nullable and then cast unchecked to the declared type.
            var map: LinkedHashMap<String?, ArrayList<PaymentTaxBean?>>? = null
            if (source.readInt() != 0) {
                val findTaxSize = source.readInt()
                map = LinkedHashMap(findTaxSize)
                for (index in 0 until findTaxSize) {
                    val key = source.readString()
                    val taxBeanSize = source.readInt()
                    val taxBeanList = ArrayList<PaymentTaxBean?>(taxBeanSize)
                    for (taxIndex in 0 until taxBeanSize) {
                        taxBeanList.add(source.readSerializable() as PaymentTaxBean?)
                    }
                    map[key] = taxBeanList
                }
            }
            @Suppress("UNCHECKED_CAST")
            return PaymentTaxVO(
                map as Map<String, List<PaymentTaxBean>>?,
                source.readInt(),
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<PaymentTaxVO?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentTaxVO> = Creator()
    }
}
