/*
 * Holds one additional charge's id, amount, rate and AdditionalChargeType behind both bean
 * accessors and short ones; every setter returns void, so none chain.
 */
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

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Long getAmount() {
    return amount;
  }

  public void setAmount(Long amount) {
    this.amount = amount;
  }

  public Long getRate() {
    return rate;
  }

  public void setRate(Long rate) {
    this.rate = rate;
  }

  public AdditionalChargeType getType() {
    return type;
  }

  public void setType(AdditionalChargeType type) {
    this.type = type;
  }

  public void a(String id) {
    this.id = id;
  }

  /**
   * a(Long) sets amount and b(Long) sets rate; because a has String, Long and AdditionalChargeType
   * overloads, a(null) needs a cast to compile.
   */
  public void a(Long amount) {
    this.amount = amount;
  }

  public void b(Long rate) {
    this.rate = rate;
  }

  public void a(AdditionalChargeType type) {
    this.type = type;
  }
}
