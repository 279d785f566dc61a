package com.calvotro.sdk.v3.payments;

import java.util.Map;

/** The card part of a payment. */
public class d {
  private Map<String, String> extra;
  private CardEntryType entryType;
  private String transactionNo;
  private String referenceNo;

  /** Extra values of the card transaction, such as the "cvmResult" name. */
  public Map<String, String> l() {
    return extra;
  }

  public CardEntryType b() {
    return entryType;
  }

  public void a(String transactionNo) {
    this.transactionNo = transactionNo;
  }

  public void b(String referenceNo) {
    this.referenceNo = referenceNo;
  }
}
