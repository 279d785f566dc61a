package com.calvotro.sdk.v3.payments;

/** A payment as the client SDK reports it. */
public class t {
  private d cardTransaction;
  public long authorizedAmount;
  public Long tipAmount;

  public d r() {
    return cardTransaction;
  }

  public d getCardTransaction() {
    return cardTransaction;
  }

  public d A() {
    if (cardTransaction == null) {
      cardTransaction = new d();
    }
    return cardTransaction;
  }

  private String id;
  private com.calvotro.sdk.v3.base.b order;
  private Result result;
  private String note;
  private Long amount;
  private Long taxAmount;
  private Long cashTendered;
  private Long cashbackAmount;
  private Boolean offline;
  private Long createdTime;
  private Long clientCreatedTime;
  private Long modifiedTime;
  private com.calvotro.sdk.v3.base.c tender;
  private java.util.List<ac> refunds;
  private java.util.List<b> additionalCharges;
  private com.calvotro.sdk.v3.base.b voidPaymentRef;
  private com.calvotro.sdk.v3.order.VoidReason voidReason;
  private String externalReferenceId;
  private String externalPaymentId;
  private com.calvotro.sdk.v3.base.b employee;
  private i dccInfo;

  public String a() {
    return id;
  }

  public com.calvotro.sdk.v3.base.b b() {
    return order;
  }

  public Result q() {
    return result;
  }

  public String v() {
    return note;
  }

  public Long f() {
    return amount;
  }

  public Long g() {
    return tipAmount;
  }

  public Long h() {
    return taxAmount;
  }

  public Long j() {
    return cashTendered;
  }

  public Long i() {
    return cashbackAmount;
  }

  public Boolean p() {
    return offline;
  }

  public Long m() {
    return createdTime;
  }

  public Long n() {
    return clientCreatedTime;
  }

  public Long o() {
    return modifiedTime;
  }

  public com.calvotro.sdk.v3.base.c e() {
    return tender;
  }

  public java.util.List<ac> u() {
    return refunds;
  }

  public java.util.List<b> t() {
    return additionalCharges;
  }

  public com.calvotro.sdk.v3.base.b x() {
    return voidPaymentRef;
  }

  public com.calvotro.sdk.v3.order.VoidReason y() {
    return voidReason;
  }

  public String B() {
    return externalReferenceId;
  }

  public String k() {
    return externalPaymentId;
  }

  public com.calvotro.sdk.v3.base.b l() {
    return employee;
  }

  public i z() {
    return dccInfo;
  }
}
