/*
 * Parcels an employee role as three nullable strings; Permission writes a list of roles by calling
 * writeToParcel on each and reads them back with Role.createFromParcel.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

/** A role of an employee, as listed in the employee's and the permission set's roles. */
data class Role(
    val id: String? = null,
    val name: String? = null,
    val systemRole: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * No count or null marker is written, so the reader must already know that exactly three
     * strings follow, in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(systemRole)
    }

    companion object CREATOR : Parcelable.Creator<Role> {
        override fun createFromParcel(parcel: Parcel): Role =
            Role(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Role?> = arrayOfNulls(size)
    }
}
