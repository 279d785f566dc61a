/*
 * Pairs a reader error code with an optional message and severity. Gson maps the fields by their
 * SerializedName keys, and Parcelize generates the Parcelable code.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CloverReaderError(
    @SerializedName("code")
    var code: ReaderErrorCode,

    @SerializedName("message")
    override var message: String? = null,

    @SerializedName("severity")
    override var severity: Severity? = null
) : Parcelable, CloverError
