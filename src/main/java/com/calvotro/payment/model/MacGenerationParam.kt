/*
 * Carries amount, transaction type, string parameters and application identifier for MAC
 * generation.
 */
package com.calvotro.payment.model

data class MacGenerationParam(
    val amount: Long,
    val type: TransactionType,
    val params: Map<String, String>,
    val applicationIdentifier: ApplicationIdentifier2
)
