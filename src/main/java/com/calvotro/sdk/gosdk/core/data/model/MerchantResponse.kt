/*
 * Maps a merchant payload into the domain Merchant and moves it across Android Parcels by hand.
 * toMerchant lifts a few nested values to the top level (support phone, mid, mcc, closing time)
 * and converts each nested object through its own mapper. It defaults a missing mcc to an empty
 * string and missing tenders to an empty list. writeToParcel and CREATOR.createFromParcel must
 * stay in lockstep. Both handle two strings first, then one 0/1 presence flag per nullable field,
 * each followed by that object's own parcel data, in the same field order.
 */
package com.calvotro.sdk.gosdk.core.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.model.MerchantBoarding
import com.calvotro.sdk.gosdk.model.Tender
import com.google.gson.annotations.SerializedName

data class MerchantResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("address")
    val address: Address?,
    @SerializedName("merchantPlan")
    val merchantPlan: MerchantPlanResponse?,
    @SerializedName("properties")
    val properties: Properties?,
    @SerializedName("gateway")
    val gateway: GatewayResponse?,
    @SerializedName("reseller")
    val reseller: Reseller?,
    @SerializedName("tenders")
    val tenders: Elements<Tender>?,
    @SerializedName("merchantBoarding")
    val merchantBoarding: MerchantBoarding?
) : Parcelable {
    /**
     * Safe calls make any absent nested object leave its domain fields null. For example, a null
     * gateway yields null trueMid, closingTime and gateway, and an mcc that is an empty string.
     */
    fun toMerchant(): Merchant {
        return Merchant(
            id = id,
            name = name,
            supportPhone = properties?.supportPhone,
            trueMid = gateway?.mid,
            mcc = gateway?.mcc ?: "",
            closingTime = gateway?.closingTime,
            merchantAddress = address?.toMerchantAddress(),
            merchantProperties = properties?.toMerchantProperties(),
            merchantPlan = merchantPlan?.toMerchantPlan(),
            gateway = gateway?.toGateway(),
            reseller = reseller?.toReseller(),
            merchantBoarding = merchantBoarding,
            tenders = tenders?.elements ?: emptyList(),
        )
    }

    /**
     * Returning 0 declares that no file descriptors or other special objects are written into the
     * parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel. Adding, removing or reordering a
     * field on only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // A null field writes only the int 0. A present field writes 1 and then its own data. The
        // reader checks readInt() == 0 before deciding whether to call a creator.
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        if (merchantPlan == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            merchantPlan.writeToParcel(parcel, flags)
        }
        if (properties == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            properties.writeToParcel(parcel, flags)
        }
        if (gateway == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gateway.writeToParcel(parcel, flags)
        }
        if (reseller == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reseller.writeToParcel(parcel, flags)
        }
        if (tenders == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tenders.writeToParcel(parcel, flags)
        }
        if (merchantBoarding == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            merchantBoarding.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MerchantResponse> {
        /**
         * The suppression covers casting the untyped Elements result to Elements<Tender>, which
         * cannot be checked at runtime because of type erasure.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MerchantResponse {
            return MerchantResponse(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                address = if (parcel.readInt() == 0) null else Address.createFromParcel(parcel),
                merchantPlan = if (parcel.readInt() == 0) null else parcelableCreator<MerchantPlanResponse>().createFromParcel(parcel),
                properties = if (parcel.readInt() == 0) null else Properties.createFromParcel(parcel),
                gateway = if (parcel.readInt() == 0) null else parcelableCreator<GatewayResponse>().createFromParcel(parcel),
                reseller = if (parcel.readInt() == 0) null else Reseller.createFromParcel(parcel),
                tenders = if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel) as Elements<Tender>,
                merchantBoarding = if (parcel.readInt() == 0) null else MerchantBoarding.createFromParcel(parcel)
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<MerchantResponse?> {
            return arrayOfNulls(size)
        }
    }
}
