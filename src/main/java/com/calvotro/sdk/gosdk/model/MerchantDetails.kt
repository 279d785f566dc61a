package com.calvotro.sdk.gosdk.model

/** The logged-in merchant as the SDK hands it to the app. */
data class MerchantDetails(
    val id: String,
    val name: String? = null,
    val address: MerchantAddress? = null
)
