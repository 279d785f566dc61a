/*
 * Plain mutable holder for three string identifiers of an ACH payment, each read and written
 * through a getter and setter that store or return the value as given, with no checks.
 */
package com.calvotro.core.api.payments;

public class Ach {
  private String fdAccountId;
  private String fdCustomerId;
  private String connectPaymentNumber;

  public String getFdAccountId() {
    return fdAccountId;
  }

  public void setFdAccountId(String fdAccountId) {
    this.fdAccountId = fdAccountId;
  }

  public String getFdCustomerId() {
    return fdCustomerId;
  }

  public void setFdCustomerId(String fdCustomerId) {
    this.fdCustomerId = fdCustomerId;
  }

  public String getConnectPaymentNumber() {
    return connectPaymentNumber;
  }

  public void setConnectPaymentNumber(String connectPaymentNumber) {
    this.connectPaymentNumber = connectPaymentNumber;
  }
}
