/*
 * Credit, debit, checking and savings accounts, with UNKNOWN as a fallback.
 */
package com.calvotro.sdk.v3.payments;

/** Account a card payment is drawn on. */
public enum AccountType {
  CREDIT, DEBIT, CHECKING, SAVINGS, UNKNOWN
}
