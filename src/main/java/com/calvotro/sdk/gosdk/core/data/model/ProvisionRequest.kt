/*
 * Provisioning request body; Gson writes deviceSerialNo as "serial", merchantId as "mId" and the
 * other fields by name.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.google.gson.annotations.SerializedName

data class ProvisionRequest(
    @SerializedName(value = "serial") val deviceSerialNo: String,
    @SerializedName(value = "mId") val merchantId: String?,
    val chipUid: String,
    val merchantUuid: String
)
