/*
 * Holds one payment record whose fields Gson maps by the JSON names in each SerializedName, and
 * which can be passed between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and Creator.createFromParcel reads them back in exactly that order, so
 * the two must change together. Most nullable fields are preceded by an int presence flag (0 means
 * null and nothing follows; 1 means the value follows). Plain strings go without a flag, enums
 * travel by constant name, nested objects write themselves inline, and lists add a size before
 * their elements.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var with a null default, except offline, which defaults to false,
 * so a Payment can be built empty and filled in field by field.
 */
data class Payment(
    @SerializedName("id") var id: String? = null,
    @SerializedName("result") var result: Result? = null,
    @SerializedName("note") var note: String? = null,
    @SerializedName("amount") var amount: Long? = null,
    @SerializedName("tipAmount") var tipAmount: Long? = null,
    @SerializedName("taxAmount") var taxAmount: Long? = null,
    @SerializedName("cashTendered") var cashTendered: Long? = null,
    @SerializedName("cashbackAmount") var cashbackAmount: Long? = null,
    @SerializedName("offline") var offline: Boolean? = false,
    @SerializedName("createdTime") var createdTime: Long? = null,
    @SerializedName("clientCreatedTime") var clientCreatedTime: Long? = null,
    @SerializedName("modifiedTime") var modifiedTime: Long? = null,
    @SerializedName("tender") var tender: Tender? = null,
    @SerializedName("cardTransaction") var cardTransaction: CardTransaction? = null,
    @SerializedName("refunds") var refunds: List<Refund>? = null,
    @SerializedName("additionalCharges") var additionalCharges: List<AdditionalChargeAmount>? = null,
    @SerializedName("voidPaymentRef") var voidPaymentRef: Reference? = null,
    @SerializedName("voidReason") var voidReason: VoidReason? = null,
    @SerializedName("externalReferenceId") var externalReferenceId: String? = null,
    @SerializedName("externalPaymentId") var externalPaymentId: String? = null,
    @SerializedName("employee") var employee: Reference? = null,
    @SerializedName("order") var order: Reference? = null,
    @SerializedName("dccInfo") var dccInfo: DCCInfo? = null,
    @SerializedName("device") var device: Device? = null
) : Parcelable {

    // Returns 0 because none of the values this method writes itself needs special marshalling
    // flags.
    override fun describeContents(): Int {
        return 0
    }

    // Each write below must stay in step with the matching read in Creator.createFromParcel;
    // inserting, removing or reordering one field shifts every later read and corrupts the rest of
    // the object.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The enum goes out as its constant name and is read back with Result.valueOf, so renaming
        // a constant makes older parcels fail to read.
        if (result == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(result?.name)
        }
        dest.writeString(note)
        // For amount = 1500 this writes the int 1 and then the long 1500; for null it writes only
        // the int 0, and the reader skips the long.
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The ?.let only satisfies the compiler, which will not smart-cast a mutable property;
            // the value was already checked non-null just above.
            amount?.let { dest.writeLong(it) }
        }
        if (tipAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tipAmount?.let { dest.writeLong(it) }
        }
        if (taxAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            taxAmount?.let{dest.writeLong(it)}
        }
        if (cashTendered == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            cashTendered?.let { dest.writeLong(it) }
        }
        if (cashbackAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            cashbackAmount?.let { dest.writeLong(it) }
        }
        // The Boolean takes two ints when present: false writes 1 then 0, true writes 1 then 1,
        // and null writes a single 0.
        if (offline == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (offline!!) 1 else 0))
        }
        if (createdTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            createdTime?.let { dest.writeLong(it) }
        }
        if (clientCreatedTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            clientCreatedTime?.let { dest.writeLong(it) }
        }
        if (modifiedTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            modifiedTime?.let { dest.writeLong(it) }
        }
        // Nested objects write straight into the same parcel, so the reader must hand the parcel
        // to the matching creator at this exact position.
        if (tender == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tender?.writeToParcel(dest, flags)
        }
        if (cardTransaction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            cardTransaction?.writeToParcel(dest, flags)
        }
        // A list becomes the presence flag, then its size, then each element in order; an empty
        // list writes 1 then 0 and reads back as an empty list rather than null.
        if (refunds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            val arr = refunds
            if (arr != null) {
                dest.writeInt(arr.size)
                for (t in arr) {
                    t.writeToParcel(dest, flags)
                }
            }
        }
        if (additionalCharges == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            val arr = additionalCharges
            if (arr != null) {
                dest.writeInt(arr.size)
                for (t in arr) {
                    t.writeToParcel(dest, flags)
                }
            }
        }
        if (voidPaymentRef == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            voidPaymentRef?.writeToParcel(dest, flags)
        }
        // Like result, voidReason is stored by name and restored with VoidReason.valueOf.
        if (voidReason == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(voidReason?.name)
        }
        // These strings need no flag of their own, because writeString accepts null and readString
        // returns it.
        dest.writeString(externalReferenceId)
        dest.writeString(externalPaymentId)
        if (employee == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            employee?.writeToParcel(dest, flags)
        }
        if (order == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            order?.writeToParcel(dest, flags)
        }
        if (dccInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dccInfo?.writeToParcel(dest, flags)
        }
        if (device == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            device?.writeToParcel(dest, flags)
        }
    }

    // Rebuilds a Payment by consuming the parcel in the order writeToParcel produced it.
    class Creator : Parcelable.Creator<Payment> {
        override fun createFromParcel(source: Parcel): Payment {
            // Named arguments are evaluated top to bottom, which keeps the reads in write order.
            // Each flagged field reads its flag first and reads the value only when the flag is
            // not 0. For result and voidReason the !! holds because a flag of 1 means a name was
            // written. offline consumes a second int only when present and turns any non-zero
            // value into true.
            return Payment(
                id = source.readString(),
                result = if (source.readInt() == 0) null else Result.valueOf(source.readString()!!),
                note = source.readString(),
                amount = if (source.readInt() == 0) null else source.readLong(),
                tipAmount = if (source.readInt() == 0) null else source.readLong(),
                taxAmount = if (source.readInt() == 0) null else source.readLong(),
                cashTendered = if (source.readInt() == 0) null else source.readLong(),
                cashbackAmount = if (source.readInt() == 0) null else source.readLong(),
                offline = if (source.readInt() == 0) null else (source.readInt()) != 0,
                createdTime = if (source.readInt() == 0) null else source.readLong(),
                clientCreatedTime = if (source.readInt() == 0) null else source.readLong(),
                modifiedTime = if (source.readInt() == 0) null else source.readLong(),
                tender = if (source.readInt() == 0) null else Tender.CREATOR.createFromParcel(source),
                cardTransaction = if (source.readInt() == 0) null else CardTransaction.CREATOR.createFromParcel(
                    source
                ),
                refunds = if (source.readInt() == 0) null else {
                    // The size written ahead of the elements says how many Refund objects to read;
                    // it is also used as the list's starting capacity.
                    val size = source.readInt()
                    ArrayList<Refund>(size).apply {
                        for (i in 0 until size) {
                            add(Refund.CREATOR.createFromParcel(source))
                        }
                    }
                },
                additionalCharges = if (source.readInt() == 0) null else {
                    // Decodes in the same way as refunds: size first, then that many
                    // AdditionalChargeAmount objects.
                    val size = source.readInt()
                    ArrayList<AdditionalChargeAmount>(size).apply {
                        for (i in 0 until size) {
                            add(AdditionalChargeAmount.CREATOR.createFromParcel(source))
                        }
                    }
                },
                voidPaymentRef = if (source.readInt() == 0) null else parcelableCreator<Reference>().createFromParcel(
                    source
                ),
                voidReason = if (source.readInt() == 0) null else VoidReason.valueOf(source.readString()!!),
                externalReferenceId = source.readString(),
                externalPaymentId = source.readString(),
                employee = if (source.readInt() == 0) null else parcelableCreator<Reference>().createFromParcel(
                    source
                ),
                order = if (source.readInt() == 0) null else parcelableCreator<Reference>().createFromParcel(
                    source
                ),
                dccInfo = if (source.readInt() == 0) null else parcelableCreator<DCCInfo>().createFromParcel(
                    source
                ),
                device = if (source.readInt() == 0) null else parcelableCreator<Device>().createFromParcel(source)
            )
        }

        /**
         * Required by Parcelable.Creator; it returns a null-filled array of the requested length.
         */
        override fun newArray(size: Int): Array<Payment?> {
            return arrayOfNulls(size)
        }
    }

    // @JvmField exposes CREATOR as a static field on Payment, which is where the Android framework
    // looks for a Parcelable's creator when unparcelling it.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Payment> = Creator()
    }

}
