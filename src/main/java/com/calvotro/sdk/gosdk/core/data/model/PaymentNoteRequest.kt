/*
 * Carries exactly one note string, which can never be null.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class PaymentNoteRequest(
    var note: String
)
