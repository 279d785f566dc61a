/*
 * Four card functions, in the order that values() reports them.
 */
package com.calvotro.core.api.payments;

public enum CardFunction {
    CREDIT,
    DEBIT,
    PINLESS_DEBIT,
    SNAP
}
