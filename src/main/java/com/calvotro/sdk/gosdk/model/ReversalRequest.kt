/*
 * ReversalRequest names a payment by id with an optional amount, for Gson and for passing in a
 * Parcel. paymentId is written first without a flag. amount follows as a flag int and then the
 * long when present, and createFromParcel reads them in that same order.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReversalRequest(
	@SerializedName("paymentId")
	var paymentId: String,
	@SerializedName("amount")
	var amount: Long? = null
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ReversalRequest> = object : Parcelable.Creator<ReversalRequest> {
			// The !! relies on writeToParcel always writing paymentId. A parcel that holds a null
			// string there throws NullPointerException.
			override fun createFromParcel(parcel: Parcel): ReversalRequest {
				return ReversalRequest(
					parcel.readString()!!,
					if (parcel.readInt() == 0) null else parcel.readLong()
				)
			}

			override fun newArray(size: Int): Array<ReversalRequest?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, parcelableFlags: Int) {
		parcel.apply {
			writeString(paymentId)
			amount.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					writeLong(obj)
				}
			}
		}
	}
}
