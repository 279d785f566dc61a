/*
 * Write-only EMI builder over JSON: each overload stores one key and returns a v for chaining, and
 * no readers are declared here.
 */
package com.calvotro.sdk.v3.payments;

/** EMI details of a payment. */
public class v extends com.calvotro.sdk.v3.JsonFields<v> {
  public v a(String value) {
    return put("mobileNumber", value);
  }

  public v b(String value) {
    return put("indicator", value);
  }

  /**
   * Long overloads by letter: a transactionAmount, b productAmount, c discountAmount, d
   * interestAmount, e processingFee, f totalAmount, g amountPerMonth. Tenure is the only Integer
   * and interestRate the only Double.
   */
  public v a(Long value) {
    return put("transactionAmount", value);
  }

  public v b(Long value) {
    return put("productAmount", value);
  }

  public v c(Long value) {
    return put("discountAmount", value);
  }

  public v a(Integer value) {
    return put("tenure", value);
  }

  public v a(Double value) {
    return put("interestRate", value);
  }

  public v d(Long value) {
    return put("interestAmount", value);
  }

  public v e(Long value) {
    return put("processingFee", value);
  }

  public v f(Long value) {
    return put("totalAmount", value);
  }

  public v g(Long value) {
    return put("amountPerMonth", value);
  }
}
