/*
 * Extends the android_core Employee with a merchant id, an owner flag and role data, and carries
 * them across an Android Parcel. The fields marked @Transient are also passed to the parent
 * constructor, with role passed as roleName.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Employee(
    @Transient override val id: String,
    val merchantId: String,
    @Transient override val name: String? = null,
    @Transient override val nickname: String? = null,
    @Transient override val email: String? = null,
    val isOwner: Boolean = false,
    @Transient val role: String? = null,
    val roleData: Role? = null
) : com.calvotro.sdk.gosdk.android_core.model.Employee(id = id, name = name, nickname = nickname, email = email, roleName = role), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(merchantId)
        parcel.writeString(name)
        parcel.writeString(nickname)
        parcel.writeString(email)
        // The owner flag is written as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (isOwner) 1 else 0)
        parcel.writeString(role)
        // A 0 or 1 marker comes before roleData, so createFromParcel knows whether a Role follows;
        // the Role's own read and write methods set its layout.
        if (roleData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            roleData.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Employee> {
        override fun createFromParcel(parcel: Parcel): Employee {
            return Employee(
                id = parcel.readString()!!,
                merchantId = parcel.readString()!!,
                name = parcel.readString(),
                nickname = parcel.readString(),
                email = parcel.readString(),
                isOwner = parcel.readInt() != 0,
                role = parcel.readString(),
                roleData = if (parcel.readInt() == 0) null else Role.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Employee?> {
            return arrayOfNulls(size)
        }
    }
}
