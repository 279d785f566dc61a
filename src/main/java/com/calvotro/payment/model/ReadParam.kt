/*
 * Groups the settings for one read; only merchantEntitlements may be replaced after construction,
 * and it may be null.
 */
package com.calvotro.payment.model

data class ReadParam(
    val type: TransactionType,
    val cashBackAllowed: Boolean,
    val params: Map<String, String>,
    val regionalProcessor: RegionalProcessor,
    var merchantEntitlements: List<Merchant2.Option>?,
    val isPinDisabled: Boolean,
    val isForceOffline: Boolean)
