/*
 * Value object for a charge id, name and amount, all fixed by the constructor since the class has
 * no setters; the boxed amount may be null.
 */
package com.calvotro.sdk.v3.payments;

/** A service charge the client adds to a payment. */
public class ServiceCharge {
  private String chargeId;
  private String chargeName;
  private Long amount;

  public ServiceCharge(String chargeId, String chargeName, Long amount) {
    this.chargeId = chargeId;
    this.chargeName = chargeName;
    this.amount = amount;
  }

  public String getChargeId() {
    return chargeId;
  }

  public String getChargeName() {
    return chargeName;
  }

  public Long getAmount() {
    return amount;
  }
}
