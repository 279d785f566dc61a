/*
 * Includes licence, passport, military and consular IDs, with OTHER_ID for anything else.
 */
package com.calvotro.sdk.v3.payments;

/** Identification a cash advance customer presents. */
public enum IdType {
  DRIVERS_LICENSE, PASSPORT, US_MILITARY_ID, US_RESIDENT, CONSULAR_ID, CANADIAN_CITIZEN, US_STATE_GOVT_ID, OTHER_ID
}
