/*
 * Holds a refund record reachable two ways over the same private fields, short letter getters and
 * setters and bean-style getX and setX pairs, so a value set through one is read through the
 * other. Letter methods y, A, z, w, x, C, D, B and E report whether a field is non-null. Fields
 * declared below the bean accessors, such as tender, service charge and line items, have only
 * letter accessors.
 */
package com.calvotro.sdk.v3.payments;

/** Result of a refund authorization. */
public class ac {

  /**
   * Lists are stored and returned as the same objects, so callers share them with this record.
   */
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

  /**
   * p() and getAdditionalCharges() return the same field; c(List) and setAdditionalCharges both
   * write it.
   */
  public java.util.List<b> p() {
    return additionalCharges;
  }

  /**
   * Amounts are boxed Long, so f(), g() and h() return null until set; a(Long) and setAmount both
   * write the amount field.
   */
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

  public java.util.List<b> getAdditionalCharges() {
    return additionalCharges;
  }

  public void setAdditionalCharges(java.util.List<b> additionalCharges) {
    this.additionalCharges = additionalCharges;
  }

  public Long getAmount() {
    return amount;
  }

  public void setAmount(Long amount) {
    this.amount = amount;
  }

  public d getCardTransaction() {
    return cardTransaction;
  }

  public void setCardTransaction(d cardTransaction) {
    this.cardTransaction = cardTransaction;
  }

  public Long getCreatedTime() {
    return createdTime;
  }

  public void setCreatedTime(Long createdTime) {
    this.createdTime = createdTime;
  }

  public com.calvotro.sdk.v3.base.b getDevice() {
    return device;
  }

  public void setDevice(com.calvotro.sdk.v3.base.b device) {
    this.device = device;
  }

  public com.calvotro.sdk.v3.base.b getEmployee() {
    return employee;
  }

  public void setEmployee(com.calvotro.sdk.v3.base.b employee) {
    this.employee = employee;
  }

  public String getExternalReferenceId() {
    return externalReferenceId;
  }

  public void setExternalReferenceId(String externalReferenceId) {
    this.externalReferenceId = externalReferenceId;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * The order field is exposed under the bean names getOrderRef and setOrderRef.
   */
  public com.calvotro.sdk.v3.base.b getOrderRef() {
    return order;
  }

  public void setOrderRef(com.calvotro.sdk.v3.base.b orderRef) {
    this.order = orderRef;
  }

  public com.calvotro.sdk.v3.base.b getPayment() {
    return payment;
  }

  public void setPayment(com.calvotro.sdk.v3.base.b payment) {
    this.payment = payment;
  }

  public Long getTaxAmount() {
    return taxAmount;
  }

  public void setTaxAmount(Long taxAmount) {
    this.taxAmount = taxAmount;
  }

  public Long getTipAmount() {
    return tipAmount;
  }

  public void setTipAmount(Long tipAmount) {
    this.tipAmount = tipAmount;
  }

  public String getVoidReason() {
    return voidReason;
  }

  public void setVoidReason(String voidReason) {
    this.voidReason = voidReason;
  }

  public Boolean getVoided() {
    return voided;
  }

  public void setVoided(Boolean voided) {
    this.voided = voided;
  }

  private com.calvotro.sdk.v3.base.c tender;
  private ae serviceCharge;
  private java.util.List<ag> taxableAmounts;
  private java.util.List<com.calvotro.sdk.v3.base.b> lineItems;
  private al transactionInfo;
  private Long clientCreatedTime;
  private String authCode;
  private String reason;

  public com.calvotro.sdk.v3.base.c m() {
    return tender;
  }

  public ae o() {
    return serviceCharge;
  }

  public java.util.List<ag> n() {
    return taxableAmounts;
  }

  public java.util.List<com.calvotro.sdk.v3.base.b> l() {
    return lineItems;
  }

  public al t() {
    return transactionInfo;
  }

  public String v() {
    return reason;
  }

  /**
   * Each has-check tests only for null: y() tender, A() service charge, z() taxable amounts, w()
   * employee, x() line items, C() voided, D() transaction info, B() additional charges, E()
   * reason.
   */
  public boolean y() {
    return tender != null;
  }

  public boolean A() {
    return serviceCharge != null;
  }

  public boolean z() {
    return taxableAmounts != null;
  }

  public boolean w() {
    return employee != null;
  }

  public boolean x() {
    return lineItems != null;
  }

  /**
   * C() says whether voided was set at all, not whether it is true: after a(false), C() returns
   * true while q() returns false.
   */
  public boolean C() {
    return voided != null;
  }

  public boolean D() {
    return transactionInfo != null;
  }

  public boolean B() {
    return additionalCharges != null;
  }

  public boolean E() {
    return reason != null;
  }

  /**
   * Letter setters are void and overloaded by type: a(Long) sets the amount and b(Long) the tax
   * amount, a(base.b) the payment and b(base.b) the employee, a(String) the id. A call such as
   * a(null) does not compile, since several a overloads accept a reference.
   */
  public void a(Long amount) {
    this.amount = amount;
  }

  public void b(Long taxAmount) {
    this.taxAmount = taxAmount;
  }

  public void a(com.calvotro.sdk.v3.base.b payment) {
    this.payment = payment;
  }

  public void a(String id) {
    this.id = id;
  }

  public void a(com.calvotro.sdk.v3.base.c tender) {
    this.tender = tender;
  }

  public void a(ae serviceCharge) {
    this.serviceCharge = serviceCharge;
  }

  public void b(java.util.List<ag> taxableAmounts) {
    this.taxableAmounts = taxableAmounts;
  }

  public void b(com.calvotro.sdk.v3.base.b employee) {
    this.employee = employee;
  }

  /**
   * d and e also split by type: d(Long) sets createdTime, e(Long) clientCreatedTime, d(String)
   * authCode and e(String) reason.
   */
  public void d(Long createdTime) {
    this.createdTime = createdTime;
  }

  public void e(Long clientCreatedTime) {
    this.clientCreatedTime = clientCreatedTime;
  }

  /**
   * List setters use a, b and c because List overloads that differ only in element type share one
   * erasure: a sets lineItems, b taxableAmounts, c additionalCharges.
   */
  public void a(java.util.List<com.calvotro.sdk.v3.base.b> lineItems) {
    this.lineItems = lineItems;
  }

  public void a(Boolean voided) {
    this.voided = voided;
  }

  public void d(String authCode) {
    this.authCode = authCode;
  }

  public void a(al transactionInfo) {
    this.transactionInfo = transactionInfo;
  }

  public void c(java.util.List<b> additionalCharges) {
    this.additionalCharges = additionalCharges;
  }

  public void e(String reason) {
    this.reason = reason;
  }
}
