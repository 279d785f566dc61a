/*
 * Holds card data read from a payment reader. Gson maps it from JSON through the @SerializedName
 * keys, and it can be passed between Android components as a Parcelable.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable with a null default, so Kotlin generates a no-argument constructor,
 * and any key absent from the JSON stays null.
 */
@Parcelize
data class ReadCardResponse (

    @SerializedName("cardholderName")
    var cardholderName: kotlin.String? = null,

    @SerializedName("encrypted")
    var encrypted: kotlin.Boolean? = null,

    @SerializedName("exp")
    var exp: kotlin.String? = null,

    @SerializedName("first6")
    var first6: kotlin.String? = null,

    @SerializedName("firstName")
    var firstName: kotlin.String? = null,

    @SerializedName("last4")
    var last4: kotlin.String? = null,

    @SerializedName("lastName")
    var lastName: kotlin.String? = null,

    @SerializedName("pan")
    var pan: kotlin.String? = null,

    @SerializedName("track1")
    var track1: kotlin.String? = null,

    @SerializedName("track2")
    var track2: kotlin.String? = null,

    @SerializedName("track3")
    var track3: kotlin.String? = null

) : Parcelable
