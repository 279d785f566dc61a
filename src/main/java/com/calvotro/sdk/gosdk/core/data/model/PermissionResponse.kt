/*
 * Holds a permission as received and turns it into the domain Permission, either alone or across a
 * list. Parcelable is implemented by hand. writeToParcel writes id, name and label, then the two
 * defaults as ints, then for roles and app a 0/1 presence flag followed by that object's own
 * parcel data. CREATOR reads the same values back in the same order, so a change to either side
 * must be mirrored on the other.
 */
package com.calvotro.sdk.gosdk.core.data.model

import android.os.Parcel
import android.os.Parcelable
import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.calvotro.sdk.gosdk.core.domain.model.Permission
import com.calvotro.sdk.gosdk.core.domain.model.PermissionApp
import com.calvotro.sdk.gosdk.core.domain.model.Role

data class PermissionResponse(
    val id: String? = null,
    val name: String? = null,
    val label: String? = null,
    val employeeDefault: Boolean = false,
    val managerDefault: Boolean = false,
    val roles: Elements<Role>? = null,
    val app: PermissionApp? = null,
) : Parcelable {
    /**
     * Null roles become an empty list, so Permission always receives a list, while a null app is
     * passed through as null.
     */
    fun toPermission(): Permission {
        return Permission(
            id, name, label, this.employeeDefault, this.managerDefault,
            this.roles?.elements ?: listOf(), this.app
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.name)
        dest.writeString(this.label)
        // Booleans are written as ints, with true as 1 and false as 0. The reader treats any
        // nonzero value as true.
        dest.writeInt((if (this.employeeDefault) 1 else 0))
        dest.writeInt((if (this.managerDefault) 1 else 0))
        // When roles is null, only a 0 flag is written and no Elements data follows. The reader
        // sees the 0, skips the Elements read and leaves roles null.
        if (roles == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            roles.writeToParcel(dest, flags)
        }
        if (this.app == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.app.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionResponse> =
            object : Parcelable.Creator<PermissionResponse> {
                override fun createFromParcel(source: Parcel): PermissionResponse {
                    val id = source.readString()
                    val name = source.readString()
                    val label = source.readString()
                    val employeeDefault = (source.readInt() != 0)
                    val managerDefault = (source.readInt() != 0)
                    var roles: Elements<Role>? = null
                    val hasRoles = source.readInt()
                    if (hasRoles != 0) {
                        roles = Elements.CREATOR.createFromParcel(source) as Elements<Role>
                    }
                    var app: PermissionApp? = null
                    val hasApp = source.readInt()
                    if (hasApp != 0) {
                        app = PermissionApp.CREATOR.createFromParcel(source)
                    }
                    return PermissionResponse(
                        id,
                        name,
                        label,
                        employeeDefault,
                        managerDefault,
                        roles,
                        app
                    )
                }

                // Returns an array of the requested size filled with nulls, as the
                // Parcelable.Creator contract requires.
                override fun newArray(size: Int): Array<PermissionResponse?> {
                    return arrayOfNulls(size)
                }
            }

        fun List<PermissionResponse>.toPermissions(): List<Permission> {
            return this.map { it.toPermission() }
        }
    }
}
