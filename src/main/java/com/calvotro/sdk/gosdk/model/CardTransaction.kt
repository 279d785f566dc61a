/*
 * Holds the details of one card transaction, read from JSON through Gson's field names and passed
 * between Android components as a Parcel. writeToParcel lays the fields out in constructor order,
 * and Creator.createFromParcel reads them back in that same order into the constructor, so both
 * sides must change together. Strings are written as they are, while every other nullable field is
 * preceded by an int flag: 0 for null, 1 for present.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.google.gson.annotations.SerializedName

/**
 * Card transaction details.
 */
data class CardTransaction(
    /**
     * Cardholder name
     */
    @SerializedName("cardholderName")
    var cardholderName: String? = null,

    /**
     * First 6 digits.
     */
    @SerializedName("first6")
    var first6: String? = null,

    /**
     * Last 4 digits.
     */
    @SerializedName("last4")
    var last4: String? = null,

    /**
     * Authorization code.
     */
    @SerializedName("authCode")
    var authCode: String? = null,

    /**
     * AVS result.
     */
    @SerializedName("avsResult")
    var avsResult: AvsResult? = null,

    /**
     * Beginning balance.
     */
    @SerializedName("begBalance")
    var begBalance: Long? = null,

    /**
     * Whether the transaction is captured.
     */
    @SerializedName("captured")
    var captured: Boolean? = null,

    /**
     * Card type.
     */
    @SerializedName("cardType")
    var cardType: CardType? = null,

    /**
     * Transaction currency.
     */
    @SerializedName("currency")
    var currency: String? = null,

    /**
     * Ending balance.
     */
    @SerializedName("endBalance")
    var endBalance: Long? = null,

    /**
     * Entry type.
     */
    @SerializedName("entryType")
    var entryType: CardEntryType? = null,

    /**
     * Extra data.
     */
    @SerializedName("extra")
    var extra: Map<String, String>? = null,

    /**
     * Reference ID.
     */
    @SerializedName("referenceId")
    var referenceId: String? = null,

    /**
     * Transaction state.
     */
    @SerializedName("state")
    var state: CardTransactionState? = null,

    /**
     * Card token.
     */
    @SerializedName("token")
    var token: String? = null,

    /**
     * Transaction number.
     */
    @SerializedName("transactionNo")
    var transactionNo: String? = null,

    /**
     * Transaction type.
     */
    @SerializedName("type")
    var type: CardTransactionType? = null,

    /**
     * Vaulted card.
     */
    @SerializedName("vaultedCard")
    var vaultedCard: VaultedCard? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardTransaction> = Creator()
    }

    /**
     * Each argument below reads parcel data in the order writeToParcel wrote it, and Kotlin
     * evaluates the arguments left to right, which keeps the reads aligned. For a flagged field
     * the flag is read first and the value only when the flag is nonzero: a null begBalance uses
     * one int, and a set one uses an int plus a long.
     */
    class Creator : Parcelable.Creator<CardTransaction> {
        // Map entries are read back as written, without null checks
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CardTransaction =
            CardTransaction(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else AvsResult.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else CardType.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else CardEntryType.valueOf(parcel.readString()!!),
                (if (parcel.readInt() == 0) null else {
                    // The size was written just before the pairs, so it also presizes the map;
                    // LinkedHashMap keeps the entries in written order.
                    val size = parcel.readInt()
                    LinkedHashMap<String?, String?>(size).apply {
                        for (i in 0 until size) {
                            put(parcel.readString(), parcel.readString())
                        }
                    }
                }) as Map<String, String>?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else CardTransactionState.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else CardTransactionType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcelableCreator<VaultedCard>().createFromParcel(parcel)
            )

        /**
         * The framework calls this when it unparcels arrays of transactions; every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<CardTransaction?> =
            arrayOfNulls(size)
    }

    /**
     * Zero because the object holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The order of writes here is the wire format; adding, removing or reordering a write needs
     * the same change in createFromParcel, or every later field is read from the wrong place.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardholderName)
        parcel.writeString(first6)
        parcel.writeString(last4)
        parcel.writeString(authCode)
        // Enums are written by name and restored with valueOf, so renaming a constant makes
        // valueOf throw IllegalArgumentException on data written under the old name. Copying the
        // field to a local lets the null check smart-cast it.
        val avsResult = this.avsResult
        if (avsResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(avsResult.name)
        }
        val begBalance = this.begBalance
        if (begBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(begBalance)
        }
        val captured = this.captured
        if (captured == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // When captured is false, this writes 1 and then 0. On reading, the flag 1 selects the
            // value branch and readInt() != 0 gives false. A null captured writes only the 0.
            parcel.writeInt(if (captured) 1 else 0)
        }
        val cardType = this.cardType
        if (cardType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(cardType.name)
        }
        parcel.writeString(currency)
        val endBalance = this.endBalance
        if (endBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(endBalance)
        }
        val entryType = this.entryType
        if (entryType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(entryType.name)
        }
        val extra = this.extra
        if (extra == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the pairs so the reader knows how many key and value strings
            // follow.
            parcel.writeInt(extra.size)
            extra.entries.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }
        parcel.writeString(referenceId)
        val state = this.state
        if (state == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(state.name)
        }
        parcel.writeString(token)
        parcel.writeString(transactionNo)
        val type = this.type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        val vaultedCard = this.vaultedCard
        if (vaultedCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The card's fields are written inline without a class name, so the reader must call
            // VaultedCard's creator directly, as createFromParcel does.
            vaultedCard.writeToParcel(parcel, flags)
        }
    }
}
