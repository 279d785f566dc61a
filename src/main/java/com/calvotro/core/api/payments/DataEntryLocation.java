/*
 * Where data is entered: on screen, on paper, or not at all.
 */
package com.calvotro.core.api.payments;

public enum DataEntryLocation {
    ON_SCREEN,
    ON_PAPER,
    NONE
}
