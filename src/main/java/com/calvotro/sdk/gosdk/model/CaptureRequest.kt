/*
 * Carries a capture's amount, payment id and optional tip for Gson.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Only tipAmount may be omitted or null.
 */
@Parcelize
data class CaptureRequest(

	@SerializedName("amount")
	var amount: Long,

	@SerializedName("paymentId")
	var paymentId: kotlin.String,

	@SerializedName("tipAmount")
	var tipAmount: Long? = null

) : Parcelable
