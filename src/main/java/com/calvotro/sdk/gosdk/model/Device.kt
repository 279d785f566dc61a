package com.calvotro.sdk.gosdk.model

import android.os.Parcelable

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 *  Contains details and identifiable info for POS Device
 */
@Keep
@Parcelize
data class Device(
    @SerializedName("id")
    var id : String? = null,

    @SerializedName("model")
    var model : String?= null,

    @SerializedName("productName")
    var productName : String? = null,

    @SerializedName("serial")
    var serial : String? = null,
) : Parcelable
