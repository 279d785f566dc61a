/*
 * Wraps a `NetworkErrorCode` together with the optional message and severity from `CloverError`.
 * Parcelize generates the parceling code, and Gson uses the annotated names.
 */
package com.calvotro.sdk.gosdk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CloverNetworkError(
  @SerializedName("code") var code: NetworkErrorCode,
  @SerializedName("message") override var message: String? = null,
  @SerializedName("severity") override var severity: Severity? = null
) : Parcelable, CloverError {

}
