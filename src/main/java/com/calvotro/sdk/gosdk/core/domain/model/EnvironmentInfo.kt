/*
 * Describes the calling app and device: app identifier, version and platform, plus optional model,
 * OS, carrier, latitude, longitude and IP. All nine values are written to a Parcel as strings in
 * declaration order and read back in the same order.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The optional fields default to an empty string rather than null, but they can still hold null
 * after being set or read from a parcel.
 */
data class EnvironmentInfo(
    var appIdentifier: String,
    var appVersion: String,
    var devicePlatform: String,
    var deviceModel: String? = "",
    var deviceOs: String? = "",
    var deviceCarrier: String? = "",
    var latitude: String? = "",
    var longitude: String? = "",
    var deviceIp: String? = "",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This sequence is the parcel layout. Moving or adding a field requires the same change in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appIdentifier)
        dest.writeString(appVersion)
        dest.writeString(devicePlatform)
        dest.writeString(deviceModel)
        dest.writeString(deviceOs)
        dest.writeString(deviceCarrier)
        dest.writeString(latitude)
        dest.writeString(longitude)
        dest.writeString(deviceIp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EnvironmentInfo> =
            object : Parcelable.Creator<EnvironmentInfo> {
                override fun createFromParcel(parcel: Parcel): EnvironmentInfo {
                    // The first three reads use !!, so a null stored for the identifier, version
                    // or platform throws a NullPointerException. The other six accept null.
                    return EnvironmentInfo(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<EnvironmentInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
