/*
 * Four tender sources; NONE comes first, so its ordinal is zero.
 */
package com.calvotro.core.api.payments;

public enum TenderSource {
    NONE,
    AID,
    MSR,
    GBF
}
