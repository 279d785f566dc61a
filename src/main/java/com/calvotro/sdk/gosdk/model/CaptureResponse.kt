/*
 * Mirrors the capture request as a reply, with every field nullable.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * The null defaults let Gson or callers leave any field absent.
 */
@Parcelize
data class CaptureResponse(

	@SerializedName("amount")
	var amount: Long? = null,

	@SerializedName("paymentId")
	var paymentId: kotlin.String? = null,

	@SerializedName("tipAmount")
	var tipAmount: Long? = null

) : Parcelable
