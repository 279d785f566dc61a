/*
 * Serializable value object for one extra charge on a payment, built through one of three
 * constructors and then only read, since the class has getters and no setters.
 */
package com.calvotro.core.api.payments;

import java.io.Serializable;

public class AdditionalChargeAmount implements Serializable {
  /**
   * Pinned so serialized instances stay readable while the class's fields are unchanged.
   */
  private static final long serialVersionUID = 5499666785353471912L;

  private String id;
  private long amount;
  private String type;
  /**
   * Boxed so it can be null, which it stays after the three-argument or no-argument constructor.
   */
  private Long rate;

  public AdditionalChargeAmount(String id, long amount, String type) {
    this.id = id;
    this.amount = amount;
    this.type = type;
  }

  public AdditionalChargeAmount(String id, long amount, String type, Long rate) {
    this.id = id;
    this.amount = amount;
    this.type = type;
    this.rate = rate;
  }

  public AdditionalChargeAmount() {
  }

  public String getId() {
    return id;
  }

  public long getAmount() {
    return amount;
  }

  public String getType() {
    return type;
  }

  public Long getRate() {
    return rate;
  }
}
