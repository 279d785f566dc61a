/*
 * Write-only holder for a credit's fields; each setter stores its argument as given, and the class
 * declares no getters.
 */
package com.calvotro.sdk.v3.payments;

import java.util.Map;

/** A credit as the client SDK reports it. */
public class g {
  private String id;
  private Long amount;
  private Long taxAmount;
  private Long createdTime;
  private com.calvotro.sdk.v3.base.b employee;
  private com.calvotro.sdk.v3.base.c tender;
  private d cardTransaction;
  private String externalReferenceId;
  private Result result;
  private i dccInfo;
  private l germanInfo;
  private al transactionInfo;
  private Map<String, String> creditAttributes;
  private String reason;

  /**
   * Setters overload by parameter type: a(String) sets id, b(String) reason and c(String)
   * externalReferenceId, while for Long a sets amount, b taxAmount and c createdTime.
   */
  public void a(String id) {
    this.id = id;
  }

  public void a(Long amount) {
    this.amount = amount;
  }

  public void b(Long taxAmount) {
    this.taxAmount = taxAmount;
  }

  public void c(Long createdTime) {
    this.createdTime = createdTime;
  }

  /**
   * Employee and order share the type base.b, so the letter picks the field: b(...) sets employee
   * and a(...) further down sets order. Swapping them silently stores into the wrong field.
   */
  public void b(com.calvotro.sdk.v3.base.b employee) {
    this.employee = employee;
  }

  public void a(com.calvotro.sdk.v3.base.c tender) {
    this.tender = tender;
  }

  public void a(d cardTransaction) {
    this.cardTransaction = cardTransaction;
  }

  public void c(String externalReferenceId) {
    this.externalReferenceId = externalReferenceId;
  }

  public void a(Result result) {
    this.result = result;
  }

  public void a(i dccInfo) {
    this.dccInfo = dccInfo;
  }

  public void a(l germanInfo) {
    this.germanInfo = germanInfo;
  }

  public void a(al transactionInfo) {
    this.transactionInfo = transactionInfo;
  }

  public void a(Map<String, String> creditAttributes) {
    this.creditAttributes = creditAttributes;
  }

  public void b(String reason) {
    this.reason = reason;
  }

  private com.calvotro.sdk.v3.base.b order;

  public void a(com.calvotro.sdk.v3.base.b order) {
    this.order = order;
  }
}
