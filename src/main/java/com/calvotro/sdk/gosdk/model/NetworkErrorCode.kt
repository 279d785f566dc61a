/*
 * Lists network error codes, serialized under their own constant names.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class NetworkErrorCode {
    @SerializedName("BAD_REQUEST") BAD_REQUEST,
    @SerializedName("SERVER_ERROR") SERVER_ERROR
}
