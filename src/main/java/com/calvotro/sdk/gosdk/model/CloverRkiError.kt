/*
 * Carries an RkiErrorCode with an optional message and severity, both null unless supplied, and
 * implements the shared error interface with Gson mapping and Parcelable support.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CloverRkiError(
    @SerializedName("code")
    var code: RkiErrorCode,

    @SerializedName("message")
    override var message: String? = null,

    @SerializedName("severity")
    override var severity: Severity? = null
) : Parcelable, CloverError
