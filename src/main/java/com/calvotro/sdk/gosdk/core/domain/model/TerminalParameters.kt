/*
 * Holds terminal settings for a primary and secondary auth server, an invoice-id pattern and
 * offline payment limits, and moves them into JSON or across Android Parcels. writeToParcel emits
 * the fields in constructor order, and Creator.createFromParcel reads them back in that same
 * order, so the two must be changed together. Each nullable Int travels as a presence flag,
 * followed by the value only when one is present.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * Data class for terminal parameters
 */
data class TerminalParameters(
    val authServerPrimary: String? = null,
    val authServerSecondary: String? = null,
    val useAuthServer: Boolean = false,

    val invoiceIdRegex: String? = null,

    val isOfflinePaymentsAvailable: Boolean = false,
    val offlinePaymentsDefaultLimit: Int? = null,

    val offlinePaymentsTotalPaymentsLimit: Int? = null,
    val offlinePaymentsMaxTotalPaymentsLimit: Int? = null,

    val offlinePaymentsDefaultPromptThreshold: Int? = null,

    val getOfflinePaymentsMaxDaysAllowedOffline: Int? = null,
    val getOfflinePaymentsMaxLimit: Int? = null,
    val offlineDisabledCardTypes: List<String> = listOf()
): Parcelable {
    /**
     * Serializes the properties with a new Gson instance on each call, so the JSON keys follow the
     * Kotlin property names.
     */
    fun toJsonString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authServerPrimary)
        dest.writeString(authServerSecondary)
        // Booleans are written as 1 for true and 0 for false, and the reader treats any nonzero
        // int as true.
        dest.writeInt(if (useAuthServer) 1 else 0)
        dest.writeString(invoiceIdRegex)
        dest.writeInt(if (isOfflinePaymentsAvailable) 1 else 0)
        // A null value writes only the flag 0, while a value such as 50 writes 1 and then 50, so
        // the reader consumes one or two ints per field.
        if (offlinePaymentsDefaultLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(offlinePaymentsDefaultLimit)
        }
        if (offlinePaymentsTotalPaymentsLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(offlinePaymentsTotalPaymentsLimit)
        }
        if (offlinePaymentsMaxTotalPaymentsLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(offlinePaymentsMaxTotalPaymentsLimit)
        }
        if (offlinePaymentsDefaultPromptThreshold == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(offlinePaymentsDefaultPromptThreshold)
        }
        if (getOfflinePaymentsMaxDaysAllowedOffline == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(getOfflinePaymentsMaxDaysAllowedOffline)
        }
        if (getOfflinePaymentsMaxLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(getOfflinePaymentsMaxLimit)
        }
        // The list is written last, matching the final constructor argument that
        // createStringArrayList reads.
        dest.writeStringList(offlineDisabledCardTypes)
    }

    class Creator : Parcelable.Creator<TerminalParameters> {
        override fun createFromParcel(source: Parcel): TerminalParameters {
            // Arguments are positional and each read advances the parcel, so their order must
            // mirror writeToParcel exactly. In each nullable line, the second readInt runs only
            // when the flag is nonzero.
            return TerminalParameters(
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                source.readInt() != 0,
                source.readInt().let { if (it == 0) null else source.readInt() },
                source.readInt().let { if (it == 0) null else source.readInt() },
                source.readInt().let { if (it == 0) null else source.readInt() },
                source.readInt().let { if (it == 0) null else source.readInt() },
                source.readInt().let { if (it == 0) null else source.readInt() },
                source.readInt().let { if (it == 0) null else source.readInt() },
                source.createStringArrayList()!!
            )
        }

        /**
         * Allocates an array of the requested size with every slot null, ready for the framework
         * to fill when unparceling arrays of this class.
         */
        override fun newArray(size: Int): Array<TerminalParameters?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android runtime looks up by that
         * name when recreating instances from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TerminalParameters> = Creator()
    }
}
