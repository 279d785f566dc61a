package com.calvotro.payment.model

/**
 * What applyProfile sends to the reader: the stored transaction settings and terminal params, and
 * whether to force the terminal group data.
 */
data class SurchargeParam(
    val forceTgd: Boolean,
    val transactionSettings: Any?,
    val terminalParams: Map<String, String>,
    val regionalProcessor: RegionalProcessor)
