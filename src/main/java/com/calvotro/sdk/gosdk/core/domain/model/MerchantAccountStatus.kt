/*
 * Closed set of account states, with UNKNOWN among its six entries.
 */
package com.calvotro.sdk.gosdk.core.domain.model

/**
 * Merchant account status
 */
enum class MerchantAccountStatus {
    CLOSED,
    FRAUD,
    CREDIT_DECLINED,
    OPEN,
    UNKNOWN,
    PENDING_CREDIT_APPROVAL
}
