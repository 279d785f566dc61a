/*
 * Request body with an optional email and/or phone for sending a receipt.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class SendReceiptRequest(
    val email: String? = null,
    val phone: String? = null
)
