/*
 * Carries a shop's identity, PIN code length, code-pay settings and time zone name, and flattens
 * them into an Android Parcel so they can pass between components. writeToParcel and
 * createFromParcel must use the same field order, or values land in the wrong fields.
 */
package com.telletro.frontpad.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.telletro.frontpad.util.payment1.codepay.CodePayInfo

/**
 *商户信息
 */
public data class MerchantInfoBean(
    val msn: String? = null,
    val shopId: String? = null,
    val shopName: String? = null,//商户名称
    val shopIcon: String? = null,//商户logo
    val pinCodeLength: Int = 4,
    var codePayInfo: CodePayInfo? = null,
    var timeZoneName:String?=null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.msn)
        dest.writeString(this.shopId)
        dest.writeString(this.shopName)
        dest.writeString(this.shopIcon)
        dest.writeInt(this.pinCodeLength)
        // writeValue records the value's type along with it, so a null codePayInfo survives the
        // round trip.
        dest.writeValue(this.codePayInfo)
        dest.writeString(this.timeZoneName)
    }

    companion object CREATOR : Parcelable.Creator<MerchantInfoBean> {
        /**
         * Reads back in the same order writeToParcel wrote: four strings, the PIN length,
         * codePayInfo and then timeZoneName. readValue needs this class's loader to rebuild
         * codePayInfo.
         */
        override fun createFromParcel(parcel: Parcel): MerchantInfoBean {
            return MerchantInfoBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                 parcel.readValue(MerchantInfoBean::class.java.classLoader) as CodePayInfo?,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MerchantInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
