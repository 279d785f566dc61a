/*
 * Parcels the app of a permission set as two strings, either of which may be null.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

/** The app that a permission set belongs to. */
data class PermissionApp(
    val id: String? = null,
    val name: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up,
     * and lets Permission call PermissionApp.createFromParcel; reads follow the write order, id
     * then name.
     */
    companion object CREATOR : Parcelable.Creator<PermissionApp> {
        override fun createFromParcel(parcel: Parcel): PermissionApp =
            PermissionApp(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<PermissionApp?> = arrayOfNulls(size)
    }
}
