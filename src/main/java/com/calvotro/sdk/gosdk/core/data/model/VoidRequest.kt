/*
 * Describes a void: a required payment id and reason, and an optional order id.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class VoidRequest(
    val orderId: String? = null,
    val paymentId: String,
    val reason: String,

    )
