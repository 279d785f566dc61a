/*
 * Server reply with an optional URL, where the JSON key "available" maps to isAvailable.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.google.gson.annotations.SerializedName

data class ServerResponse(
    val url: String? = null,
    @SerializedName("available")
    val isAvailable: Boolean
)
