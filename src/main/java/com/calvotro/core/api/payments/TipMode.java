/*
 * Five tip modes, ranging from a provided tip to no tip at all.
 */
package com.calvotro.core.api.payments;

public enum TipMode {
    TIP_PROVIDED,
    ON_SCREEN_BEFORE_PAYMENT,
    ON_SCREEN_AFTER_PAYMENT,
    ON_PAPER,
    NO_TIP
}
