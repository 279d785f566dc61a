/*
 * Refund holds a refund record whose fields Gson maps by JSON key and which Android Parcel carries
 * between components. writeToParcel and CREATOR.createFromParcel form a pair that must handle the
 * same fields in the same order, because a Parcel holds no field names, only a sequence of values.
 * Every nullable non-string field is preceded by an int flag, 0 for null and 1 for present. Only
 * when the flag is 1 is the value written after it. The two String fields carry no flag.
 * Reordering or adding a field means changing both methods the same way.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.google.gson.annotations.SerializedName

data class Refund(
	@SerializedName("additionalCharges")
	var additionalCharges: List<AdditionalChargeAmount>? = null,

	@SerializedName("amount")
	var amount: Long? = null,

	@SerializedName("cardTransaction")
	var cardTransaction: CardTransaction? = null,

	@SerializedName("createdTime")
	var createdTime: Long? = null,

	@SerializedName("device")
	var device: Reference? = null,

	@SerializedName("employee")
	var employee: Reference? = null,

	@SerializedName("externalReferenceId")
	var externalReferenceId: String? = null,

	@SerializedName("id")
	var id: String? = null,

	@SerializedName("orderRef")
	var orderRef: Reference? = null,

	@SerializedName("payment")
	var payment: Reference? = null,

	@SerializedName("taxAmount")
	var taxAmount: Long? = null,

	@SerializedName("tipAmount")
	var tipAmount: Long? = null,

	@SerializedName("voidReason")
	var voidReason: VoidReason? = null,

	@SerializedName("voided")
	var voided: Boolean? = null
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Refund> = object : Parcelable.Creator<Refund> {
			override fun createFromParcel(parcel: Parcel): Refund {
				// Arguments are positional in constructor order, which is also the write order.
				// Each readInt flag is consumed before its value, so the reads stay aligned with
				// what writeToParcel wrote.
				return Refund(
					if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
						ArrayList<AdditionalChargeAmount>(count).apply {
							// The count read just before sizes the list, and elements are read
							// back to back with no per-element flag, matching how writeToParcel
							// writes them.
							repeat(count) { add(AdditionalChargeAmount.CREATOR.createFromParcel(parcel)) }
						}
					},
					if (parcel.readInt() == 0) null else parcel.readLong(),
					if (parcel.readInt() == 0) null else CardTransaction.CREATOR.createFromParcel(parcel),
					if (parcel.readInt() == 0) null else parcel.readLong(),
					if (parcel.readInt() == 0) null else parcelableCreator<Reference>().createFromParcel(parcel),
					if (parcel.readInt() == 0) null else parcelableCreator<Reference>().createFromParcel(parcel),
					parcel.readString(),
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcelableCreator<Reference>().createFromParcel(parcel),
					if (parcel.readInt() == 0) null else parcelableCreator<Reference>().createFromParcel(parcel),
					if (parcel.readInt() == 0) null else parcel.readLong(),
					if (parcel.readInt() == 0) null else parcel.readLong(),
					if (parcel.readInt() == 0) null else VoidReason.valueOf(parcel.readString()!!),
					if (parcel.readInt() == 0) null else (parcel.readInt() != 0)
				)
			}

			// The array is returned empty and sized for the caller, since Parcelable.Creator
			// expects newArray to allocate rather than fill.
			override fun newArray(size: Int): Array<Refund?> {
				return arrayOfNulls(size)
			}
		}
	}

	/**
	 * Returning 0 reports that no file descriptors are among the parcelled contents.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, parcelableFlags: Int) {
		parcel.apply {
			// The layout is the presence flag, then the element count, then each element's own
			// parcel data. For example, two charges write 1, 2, then two element bodies, while
			// null writes only 0.
			additionalCharges.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					writeInt(obj.size)
					obj.forEach { it -> it.writeToParcel(this, parcelableFlags) }
				}
			}
			amount.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					writeLong(obj)
				}
			}
			cardTransaction.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					obj.writeToParcel(this, parcelableFlags)
				}
			}
			createdTime.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					writeLong(obj)
				}
			}
			device.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					obj.writeToParcel(this, parcelableFlags)
				}
			}
			employee.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					obj.writeToParcel(this, parcelableFlags)
				}
			}
			// externalReferenceId and id go straight to writeString with no flag, because Parcel
			// writes a null string itself and readString returns null for it.
			externalReferenceId.let { obj ->
				writeString(obj)
			}
			id.let { obj ->
				writeString(obj)
			}
			orderRef.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					obj.writeToParcel(this, parcelableFlags)
				}
			}
			payment.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					obj.writeToParcel(this, parcelableFlags)
				}
			}
			taxAmount.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					writeLong(obj)
				}
			}
			tipAmount.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					writeLong(obj)
				}
			}
			// The enum is stored by name and rebuilt with VoidReason.valueOf. Renaming a constant
			// makes an older parcel fail to read with IllegalArgumentException.
			voidReason.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					writeString(obj.name)
				}
			}
			// The Boolean takes two ints, the flag and then 1 or 0. So true writes 1,1, false
			// writes 1,0 and null writes 0, and the reader maps a nonzero second int to true.
			voided.let { obj ->
				if (obj == null) {
					writeInt(0)
				} else {
					writeInt(1)
					writeInt(if (obj) { 1 } else { 0 })
				}
			}
		}
	}
}
