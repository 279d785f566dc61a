/*
 * Seven gateway outcomes; NETWORK_TIMEOUT is kept separate from FAILED and ERROR.
 */
package com.calvotro.core.api.payments;

public enum GatewayResult {
    APPROVED,
    DECLINED,
    REFERRAL,
    PENDING,
    FAILED,
    ERROR,
    NETWORK_TIMEOUT
}
