package com.calvotro.sdk.v3.payments;

/** Result of a refund authorization. */
public class ac {

  private java.util.List<b> additionalCharges;
  private Long amount;
  private d cardTransaction;
  private Long createdTime;
  private com.calvotro.sdk.v3.base.b device;
  private com.calvotro.sdk.v3.base.b employee;
  private String externalReferenceId;
  private String id;
  private com.calvotro.sdk.v3.base.b order;
  private com.calvotro.sdk.v3.base.b payment;
  private Long taxAmount;
  private Long tipAmount;
  private String voidReason;
  private Boolean voided;

  public java.util.List<b> p() {
    return additionalCharges;
  }

  public Long f() {
    return amount;
  }

  public d s() {
    return cardTransaction;
  }

  public Long i() {
    return createdTime;
  }

  public com.calvotro.sdk.v3.base.b e() {
    return device;
  }

  public com.calvotro.sdk.v3.base.b k() {
    return employee;
  }

  public String u() {
    return externalReferenceId;
  }

  public String a() {
    return id;
  }

  public com.calvotro.sdk.v3.base.b b() {
    return order;
  }

  public com.calvotro.sdk.v3.base.b j() {
    return payment;
  }

  public Long g() {
    return taxAmount;
  }

  public Long h() {
    return tipAmount;
  }

  public String r() {
    return voidReason;
  }

  public Boolean q() {
    return voided;
  }
}
