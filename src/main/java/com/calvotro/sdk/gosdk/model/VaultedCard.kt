/*
 * Carries a vaulted card's cardholder name, first6, last4, expiration date and token as nullable
 * mutable strings, keyed for Gson by @SerializedName and parcelable through @Parcelize.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VaultedCard(
    @SerializedName("cardholderName") var cardholderName: String? = null,
    @SerializedName("first6") var first6: String? = null,
    @SerializedName("last4") var last4: String? = null,
    @SerializedName("expirationDate") var expirationDate: String? = null,
    @SerializedName("token") var token: String? = null
) : Parcelable
