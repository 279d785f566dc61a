/*
 * Carries tip settings, namely a calculation code, an enable code and option strings per order
 * type, and parcels them field by field.
 */
package com.evrivex.clientlib.entity

import android.os.Parcel
import android.os.Parcelable

data class PaymentTipBean(
    val calculateType: Int = 2,//计算方式 1:计算折扣前金额 2:计算折扣后金额
    val tipEnable: Int = 1,//是否启用 tip 1:开启 2:关闭
    val dineInOption: String? = "",
    val pickupOption: String? = "",
    val deliveryOption: String? = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order. Creator reads them positionally, so any reordered
     * or added field must be mirrored there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(calculateType)
        parcel.writeInt(tipEnable)
        parcel.writeString(dineInOption)
        parcel.writeString(pickupOption)
        parcel.writeString(deliveryOption)
    }

    class Creator : Parcelable.Creator<PaymentTipBean> {

        /**
         * A null option string that was written comes back as null rather than the empty-string
         * default.
         */
        override fun createFromParcel(source: Parcel): PaymentTipBean {
            return PaymentTipBean(
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<PaymentTipBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentTipBean> = Creator()
    }
}
