/*
 * Bundles an employee, a merchant, an access token and a list of permissions so the set can be
 * passed as an Android Parcelable. writeToParcel and CREATOR must use the same field order:
 * employee, merchant, token, permission count, then each permission.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

data class EmployeeMerchant(
    val employee: Employee,
    val merchant: Merchant,
    var accessToken: String,
    var permissionsList: List<Permission> = emptyList()
) : Parcelable {
    /**
     * Joins the two ids with no separator. For example, employee id "e1" and merchant id "m9" give
     * "e1m9".
     */
    val compoundKey: String
        get() = this.employee.id + this.merchant.id

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any change to the order here must also be made in createFromParcel, which reads the
        // values back in this order.
        this.employee.writeToParcel(parcel, flags)
        this.merchant.writeToParcel(parcel, flags)
        parcel.writeString(this.accessToken)
        // The count goes first so the reader knows how many Permission entries to read. An empty
        // list writes 0 and nothing after it.
        parcel.writeInt(this.permissionsList.size)
        for (permission in this.permissionsList) {
            permission.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmployeeMerchant> =
            object : Parcelable.Creator<EmployeeMerchant> {
                override fun createFromParcel(parcel: Parcel): EmployeeMerchant {
                    val employee: Employee = Employee.CREATOR.createFromParcel(parcel)
                    val merchant: Merchant = Merchant.CREATOR.createFromParcel(parcel)
                    // The !! throws if the parcel holds null here. writeToParcel always writes a
                    // non-null token.
                    val accessToken: String = parcel.readString()!!
                    val size: Int = parcel.readInt()
                    val permissions = ArrayList<Permission>(size)
                    for (i in 0 until size) {
                        permissions.add(Permission.CREATOR.createFromParcel(parcel))
                    }

                    return EmployeeMerchant(
                        employee,
                        merchant,
                        accessToken,
                        permissions
                    )
                }

                override fun newArray(size: Int): Array<EmployeeMerchant?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
