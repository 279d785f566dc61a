/*
 * Covers swiped, keyed, EMV contact and contactless, QR and scanned entry, plus UNKNOWN.
 */
package com.calvotro.sdk.v3.payments;

/** How the card was read. */
public enum CardEntryType {
  SWIPED, KEYED, VOICE, VAULTED, OFFLINE_SWIPED, OFFLINE_KEYED, EMV_CONTACT, EMV_CONTACTLESS, MSD_CONTACTLESS,
  PINPAD_MANUAL_ENTRY, QR_CODE, SCANNED, UNKNOWN
}
