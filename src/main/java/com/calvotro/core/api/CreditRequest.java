/*
 * Carries an order id and the Credit for it as one request; createRequest is a static shorthand
 * for the two-argument constructor.
 */
package com.calvotro.core.api;

import com.calvotro.core.CoreBaseRequest;

public class CreditRequest extends CoreBaseRequest {

  /** Order ID */
  public String orderId;

  /** Credit */
  public Credit credit;

  public CreditRequest() {
  }

  public CreditRequest(String orderId, Credit credit) {
    this.orderId = orderId;
    this.credit = credit;
  }

  public static CreditRequest createRequest(String orderId, Credit credit) {
    return new CreditRequest(orderId, credit);
  }
}
