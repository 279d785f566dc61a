/*
 * Carries a card number, already encrypted, for a card BIN lookup.
 */
package com.calvotro.sdk.gosdk.payment.data.model

data class CardBinServiceRequest(val encryptedCardNumber: String)
