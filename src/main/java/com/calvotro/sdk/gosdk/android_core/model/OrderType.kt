/*
 * Describes an order type as a read-only value: identifiers and labels, flags such as taxable,
 * hidden and deleted, and Long amounts for the fee, order-size limits, radius and average time.
 * equals and hashCode compare and combine all fourteen constructor properties, so equal instances
 * hash alike. writeToParcel and CREATOR carry the value across Android process boundaries and must
 * keep the same field order.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * All properties are vals with defaults, so any change means building a new instance; isTaxable is
 * the only flag that defaults to true. Gson maps the JSON keys "taxable" and "filterCategories"
 * onto the two renamed flags.
 */
open class OrderType(
    val id: String? = null,
    val labelKey: String? = null,
    val label: String? = null,
    val systemOrderTypeId: String? = null,
    @SerializedName("taxable")
    val isTaxable: Boolean = true,
    val isDefault: Boolean = false,
    @SerializedName("filterCategories")
    val isFilterCategories: Boolean = false,
    val isHidden: Boolean = false,
    val isDeleted: Boolean = false,
    val fee: Long = 0,
    val minOrderAmount: Long = 0,
    val maxOrderAmount: Long = 0,
    val maxRadius: Long = 0,
    val avgOrderTime: Long = 0,
): Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check uses is OrderType, so a subclass instance with the same field values counts as
        // equal.
        if (other !is OrderType) return false

        if (id != other.id) return false
        if (labelKey != other.labelKey) return false
        if (label != other.label) return false
        if (systemOrderTypeId != other.systemOrderTypeId) return false
        if (isTaxable != other.isTaxable) return false
        if (isDefault != other.isDefault) return false
        if (isFilterCategories != other.isFilterCategories) return false
        if (isHidden != other.isHidden) return false
        if (isDeleted != other.isDeleted) return false
        if (fee != other.fee) return false
        if (minOrderAmount != other.minOrderAmount) return false
        if (maxOrderAmount != other.maxOrderAmount) return false
        if (maxRadius != other.maxRadius) return false
        if (avgOrderTime != other.avgOrderTime) return false

        return true
    }

    /**
     * Starts from id's hash, or 0 when id is null, then multiplies by 31 and adds each next field
     * in the order equals uses. For example, with every string null and isTaxable true, the value
     * stays 0 through systemOrderTypeId, then becomes 31 * 0 + 1231, because a Boolean hashes as
     * 1231 for true and 1237 for false.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (labelKey?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (systemOrderTypeId?.hashCode() ?: 0)
        result = 31 * result + isTaxable.hashCode()
        result = 31 * result + isDefault.hashCode()
        result = 31 * result + isFilterCategories.hashCode()
        result = 31 * result + isHidden.hashCode()
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + fee.hashCode()
        result = 31 * result + minOrderAmount.hashCode()
        result = 31 * result + maxOrderAmount.hashCode()
        result = 31 * result + maxRadius.hashCode()
        result = 31 * result + avgOrderTime.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as 1 or 0 ints, and the nullable strings are passed straight to writeString;
     * createFromParcel must read the same fourteen values in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(labelKey)
        dest.writeString(label)
        dest.writeString(systemOrderTypeId)
        dest.writeInt(if (isTaxable) 1 else 0)
        dest.writeInt(if (isDefault) 1 else 0)
        dest.writeInt(if (isFilterCategories) 1 else 0)
        dest.writeInt(if (isHidden) 1 else 0)
        dest.writeInt(if (isDeleted) 1 else 0)
        dest.writeLong(fee)
        dest.writeLong(minOrderAmount)
        dest.writeLong(maxOrderAmount)
        dest.writeLong(maxRadius)
        dest.writeLong(avgOrderTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderType> {
            // Each int becomes a Boolean by comparing it with 0, and every value is passed by
            // position, so the read order must match both the write order and the constructor's
            // parameter order.
            override fun createFromParcel(parcel: Parcel): OrderType {
                return OrderType(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            // Allocates an array of the requested size with every slot null, for use by the
            // Parcelable framework.
            override fun newArray(size: Int): Array<OrderType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
