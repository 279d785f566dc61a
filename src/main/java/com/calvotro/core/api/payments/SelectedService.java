/*
 * Six service kinds; their declaration order fixes their ordinals.
 */
package com.calvotro.core.api.payments;

public enum SelectedService {
    PAYMENT,
    REFUND,
    CANCELLATION,
    PRE_AUTHORISATION,
    PAYMENT_COMPLETION,
    CASH_ADVANCE
}
