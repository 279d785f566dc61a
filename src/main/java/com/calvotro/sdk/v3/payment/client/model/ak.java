/*
 * Read-only view of an external id, amount, tender type, cash tendered, employee, tip, tax rates,
 * tax amount, note and receipt options. Getter letters follow no field order: for example k()
 * gives the tender type and j() the cash tendered.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** A payment request. */
public class ak {
  private String externalId;
  /**
   * Amounts are boxed Long values, so their getters return null when a value is absent.
   */
  private Long amount;
  private TenderType tenderType;
  private Long cashTendered;
  private String employeeId;
  private Long tipAmount;
  private java.util.List<com.calvotro.sdk.v3.payments.ag> taxRates;
  private Long taxAmount;
  private String note;
  private ReceiptOptions receiptOptions;

  public String a() {
    return externalId;
  }

  public Long b() {
    return amount;
  }

  public TenderType k() {
    return tenderType;
  }

  public Long j() {
    return cashTendered;
  }

  public String f() {
    return employeeId;
  }

  public Long e() {
    return tipAmount;
  }

  public java.util.List<com.calvotro.sdk.v3.payments.ag> g() {
    return taxRates;
  }

  public Long i() {
    return taxAmount;
  }

  public String h() {
    return note;
  }

  public ReceiptOptions l() {
    return receiptOptions;
  }
}
