/*
 * Lists the reasons a reversal can carry, as stored in TransactionInfo.reversalReason.
 */
package com.calvotro.core.api.payments;

public enum ReversalReason {
    CHIP_DECLINE,
    CARDHOLDER_CANCELLATION,
    COMMUNICATION_ERROR,
    OTHER_REASON,
}
