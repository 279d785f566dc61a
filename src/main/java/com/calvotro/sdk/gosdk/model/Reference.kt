/*
 * Wraps a single optional id, read from JSON by Gson and passed as a Parcelable.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Reference (

    @SerializedName("id")
    var id: kotlin.String? = null

) : Parcelable
