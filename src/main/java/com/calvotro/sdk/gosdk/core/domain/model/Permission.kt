/*
 * Carries a merchant permission set across Parcels and nests each Role and the optional
 * PermissionApp through their own parcel methods. writeToParcel and CREATOR must handle the same
 * fields in the same order, because a Parcel holds no field names.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

/** A permission set of the merchant with the roles that hold it. */
data class Permission(
    val id: String?,
    val name: String?,
    val label: String?,
    val employeeDefault: Boolean,
    val managerDefault: Boolean,
    val roles: List<Role>,
    val app: PermissionApp?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(label)
        // Booleans travel as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (employeeDefault) 1 else 0)
        parcel.writeInt(if (managerDefault) 1 else 0)
        // The role count goes first so the reader knows how many Role records follow; two roles
        // and no app write 2, then six role strings, then 0.
        parcel.writeInt(roles.size)
        roles.forEach { it.writeToParcel(parcel, flags) }
        // A 0 or 1 flag says whether app data follows, so a null app survives the round trip.
        if (app == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            app.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Permission> = object : Parcelable.Creator<Permission> {
            override fun createFromParcel(parcel: Parcel): Permission = Permission(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                List(parcel.readInt()) { Role.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else PermissionApp.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Permission?> = arrayOfNulls(size)
        }
    }
}
