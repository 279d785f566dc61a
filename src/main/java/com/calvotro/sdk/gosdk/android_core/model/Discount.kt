/*
 * Holds a discount's id, name, fixed amount and percentage, compared by value and parcelled in
 * field order.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable

open class Discount(
    var id: String? = null,
    var name: String? = null,
    var amount: Long = 0,
    var percentage: Long = 0
) : Parcelable {
    /**
     * A discount counts as a percentage only when percentage is positive and amount is zero. For
     * example, percentage 10 with amount 0 is true, while percentage 10 with amount 500 is false.
     */
    val isPercentage: Boolean
        get() = percentage > 0 && amount == 0L

    /**
     * Equal only to the same instance, or to a Discount, including a subclass, with matching id,
     * name, amount and percentage.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null) {
            if (other === this) {
                return true
            } else if (other is Discount) {
                if (other.id == this.id
                    && other.name == this.name
                    && other.amount == this.amount
                    && other.percentage == this.percentage
                ) {
                    return true
                }
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 17
        // Null id or name adds 0, while amount and percentage contribute their Long hash.
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + percentage.hashCode()
        return result
    }

    override fun describeContents() = 0

    /**
     * The two strings are followed by the two longs; createFromParcel reads them back in this
     * exact sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeLong(amount)
        out.writeLong(percentage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Discount> = Creator()
    }

    class Creator : Parcelable.Creator<Discount> {
        override fun createFromParcel(`in`: Parcel) = Discount(
            `in`.readString(),
            `in`.readString(),
            `in`.readLong(),
            `in`.readLong()
        )

        override fun newArray(size: Int) = kotlin.arrayOfNulls<Discount>(size)
    }

}
