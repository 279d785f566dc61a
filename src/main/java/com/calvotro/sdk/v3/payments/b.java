package com.calvotro.sdk.v3.payments;

/** An additional charge on a payment or refund. */
public class b {
  private String id;
  private Long amount;
  private Long rate;
  private AdditionalChargeType type;

  public String a() {
    return id;
  }

  public Long b() {
    return amount;
  }

  public Long e() {
    return rate;
  }

  public AdditionalChargeType f() {
    return type;
  }
}
