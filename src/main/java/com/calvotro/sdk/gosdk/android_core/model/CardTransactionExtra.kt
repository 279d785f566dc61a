/*
 * Carries card-transaction detail strings: Gson fills them from JSON, where two fields use short
 * keys, and Android passes them between components as a Parcelable. Equality and hashing cover all
 * ten fields. writeToParcel and Creator.createFromParcel must handle the fields in the same order,
 * because a Parcel stores strings by position, not by name.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class CardTransactionExtra(
    var func: String? = null,
    var authorizingNetworkName: String? = null,
    @SerializedName("athNtwkId")
    var authorizingNetworkId: String? = null,
    var exp: String? = null,
    var cvmResult: String? = null,
    @SerializedName("tkntype")
    var tokenType: String? = null,
    var common: String? = null,
    var card: String? = null,
    var verification: String? = null,
    var cvv: String? = null
) : Parcelable {

    /**
     * Returns true for the same instance, or for any CardTransactionExtra, including a subclass,
     * whose ten fields all match under ==, which treats two nulls as equal; null or another type
     * gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null) {
            if (other === this) {
                return true
            } else if (other is CardTransactionExtra) {
                if (other.func == this.func
                    && other.authorizingNetworkName == this.authorizingNetworkName
                    && other.authorizingNetworkId == this.authorizingNetworkId
                    && other.exp == this.exp && other.cvmResult == this.cvmResult
                    && other.tokenType == this.tokenType && other.common == this.common
                    && other.card == this.card && other.verification == this.verification
                    && other.cvv == this.cvv
                ) {
                    return true
                }
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Each field folds in as result = 31 * result + hash, and a null field adds 0 through
        // Kotlin's nullable hashCode extension, so an all-null instance hashes without throwing.
        var result = 17
        result = 31 * result + func.hashCode()
        result = 31 * result + authorizingNetworkName.hashCode()
        result = 31 * result + authorizingNetworkId.hashCode()
        result = 31 * result + exp.hashCode()
        result = 31 * result + cvmResult.hashCode()
        result = 31 * result + tokenType.hashCode()
        result = 31 * result + common.hashCode()
        result = 31 * result + card.hashCode()
        result = 31 * result + verification.hashCode()
        result = 31 * result + cvv.hashCode()
        return result
    }

    override fun describeContents() = 0

    /**
     * The write order here is the read order in createFromParcel; adding or reordering a field
     * means changing both, or values land in the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(func)
        out.writeString(authorizingNetworkName)
        out.writeString(authorizingNetworkId)
        out.writeString(exp)
        out.writeString(cvmResult)
        out.writeString(tokenType)
        out.writeString(common)
        out.writeString(card)
        out.writeString(verification)
        out.writeString(cvv)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardTransactionExtra> = Creator()
    }

    class Creator : Parcelable.Creator<CardTransactionExtra> {
        /**
         * Each readString returns the next string in the parcel, and a null that was written comes
         * back as null, so the arguments follow the constructor's parameter order.
         */
        override fun createFromParcel(`in`: Parcel) = CardTransactionExtra(
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString()
        )

        /**
         * Gives an array of the requested size with every slot null, as Parcel needs when it reads
         * typed arrays.
         */
        override fun newArray(size: Int) = kotlin.arrayOfNulls<CardTransactionExtra>(size)

    }


}
