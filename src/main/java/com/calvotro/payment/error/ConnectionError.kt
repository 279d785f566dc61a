package com.calvotro.payment.error

/**
 * Payment connection failure reasons.
 */
enum class ConnectionError {
    /**
     * Reasons a payment connection can fail.
     */
    DEVICE_NOT_SUPPORTED,
    BONDING_FAILED,
    LINK_LOSS,
    /**
     * Default reason in GatewayException.
     */
    UNKNOWN_ERROR
}
