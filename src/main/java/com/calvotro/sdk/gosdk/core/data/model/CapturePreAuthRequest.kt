/*
 * Request body carrying an amount and a tip amount as Long values.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class CapturePreAuthRequest(
    val amount: Long,
    val tipAmount: Long
)
