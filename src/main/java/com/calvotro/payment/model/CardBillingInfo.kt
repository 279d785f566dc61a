/*
 * Billing details: a card-not-present flag plus an optional street and ZIP code.
 */
package com.calvotro.payment.model

data class CardBillingInfo(
    val isCardNotPresent : Boolean,
    val street: String?,
    val zipCode: String?
)
