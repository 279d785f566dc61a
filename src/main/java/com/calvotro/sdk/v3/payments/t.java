/*
 * Mutable payment model filled by setters and read back through getters; several fields have a
 * one-letter getter, a JavaBean pair and a one-letter setter, all touching the same field. n's b()
 * builds one from a gift card reply, and the copy constructor and getJSONObject carry every field,
 * including those without getters. The card transaction is the only lazily created part: A() makes
 * it on demand, D() tests for it, and E() drops it.
 */
package com.calvotro.sdk.v3.payments;

/** A payment as the client SDK reports it. */
public class t {
  /**
   * Null until set or until A() creates it; D() reports which.
   */
  private d cardTransaction;
  /**
   * Public so code without a setter, such as n's reply mapping, can write it; b(Long) sets it too.
   */
  public Long tipAmount;

  /**
   * Same as getCardTransaction: returns null rather than creating the object.
   */
  public d r() {
    return cardTransaction;
  }

  public d getCardTransaction() {
    return cardTransaction;
  }

  /**
   * Creates and stores an empty d on first call, so later calls, r() and D() all see that same
   * instance. After E(), the next call creates a fresh one.
   */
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

  /**
   * Letter getters: a id, b order, q result, v note, f amount, g tip, h tax, j cashTendered, i
   * cashback, p offline, m created, n clientCreated, o modified, e tender, u refunds, t charges, x
   * voidPaymentRef, y voidReason, B externalReferenceId, k externalPaymentId, l employee, z
   * dccInfo.
   */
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

  /**
   * device has no letter accessors; use getDevice and setDevice.
   */
  private com.calvotro.sdk.v3.base.b device;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Result getResult() {
    return result;
  }

  public void setResult(Result result) {
    this.result = result;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public Long getAmount() {
    return amount;
  }

  public void setAmount(Long amount) {
    this.amount = amount;
  }

  public Long getTaxAmount() {
    return taxAmount;
  }

  public void setTaxAmount(Long taxAmount) {
    this.taxAmount = taxAmount;
  }

  public Long getCashTendered() {
    return cashTendered;
  }

  public void setCashTendered(Long cashTendered) {
    this.cashTendered = cashTendered;
  }

  public Long getCashbackAmount() {
    return cashbackAmount;
  }

  public void setCashbackAmount(Long cashbackAmount) {
    this.cashbackAmount = cashbackAmount;
  }

  public Boolean getOffline() {
    return offline;
  }

  public void setOffline(Boolean offline) {
    this.offline = offline;
  }

  public Long getCreatedTime() {
    return createdTime;
  }

  public void setCreatedTime(Long createdTime) {
    this.createdTime = createdTime;
  }

  public Long getClientCreatedTime() {
    return clientCreatedTime;
  }

  /**
   * clientCreatedTime has no letter setter, so this pair is the way to write it, as it is for
   * modifiedTime, voidPaymentRef and voidReason.
   */
  public void setClientCreatedTime(Long clientCreatedTime) {
    this.clientCreatedTime = clientCreatedTime;
  }

  public Long getModifiedTime() {
    return modifiedTime;
  }

  public void setModifiedTime(Long modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public com.calvotro.sdk.v3.base.c getTender() {
    return tender;
  }

  public void setTender(com.calvotro.sdk.v3.base.c tender) {
    this.tender = tender;
  }

  public java.util.List<ac> getRefunds() {
    return refunds;
  }

  public void setRefunds(java.util.List<ac> refunds) {
    this.refunds = refunds;
  }

  public java.util.List<b> getAdditionalCharges() {
    return additionalCharges;
  }

  public void setAdditionalCharges(java.util.List<b> additionalCharges) {
    this.additionalCharges = additionalCharges;
  }

  public com.calvotro.sdk.v3.base.b getVoidPaymentRef() {
    return voidPaymentRef;
  }

  public void setVoidPaymentRef(com.calvotro.sdk.v3.base.b voidPaymentRef) {
    this.voidPaymentRef = voidPaymentRef;
  }

  public com.calvotro.sdk.v3.order.VoidReason getVoidReason() {
    return voidReason;
  }

  public void setVoidReason(com.calvotro.sdk.v3.order.VoidReason voidReason) {
    this.voidReason = voidReason;
  }

  public String getExternalReferenceId() {
    return externalReferenceId;
  }

  public void setExternalReferenceId(String externalReferenceId) {
    this.externalReferenceId = externalReferenceId;
  }

  public String getExternalPaymentId() {
    return externalPaymentId;
  }

  public void setExternalPaymentId(String externalPaymentId) {
    this.externalPaymentId = externalPaymentId;
  }

  public com.calvotro.sdk.v3.base.b getEmployee() {
    return employee;
  }

  public void setEmployee(com.calvotro.sdk.v3.base.b employee) {
    this.employee = employee;
  }

  public com.calvotro.sdk.v3.base.b getOrder() {
    return order;
  }

  public void setOrder(com.calvotro.sdk.v3.base.b order) {
    this.order = order;
  }

  public i getDccInfo() {
    return dccInfo;
  }

  public void setDccInfo(i dccInfo) {
    this.dccInfo = dccInfo;
  }

  public com.calvotro.sdk.v3.base.b getDevice() {
    return device;
  }

  public void setDevice(com.calvotro.sdk.v3.base.b device) {
    this.device = device;
  }

  public void setCardTransaction(d cardTransaction) {
    this.cardTransaction = cardTransaction;
  }

  /**
   * cashAdvanceExtra, germanInfo, taxableAmounts, emiInfo and paymentAttributes have no getters
   * here; they leave the object through the copy constructor and getJSONObject.
   */
  private f cashAdvanceExtra;
  private l germanInfo;
  private java.util.List<q> lineItems;
  private java.util.List<x> taxableAmounts;
  private ae serviceCharge;
  private v emiInfo;
  private al transactionInfo;
  private java.util.Map<String, String> paymentAttributes;

  /**
   * True once a card transaction is set or created by A(); false after E().
   */
  public boolean D() {
    return cardTransaction != null;
  }

  public boolean C() {
    // True when transactionInfo is set; unlike the card transaction, nothing here creates it on
    // demand.
    return transactionInfo != null;
  }

  public al getTransactionInfo() {
    return transactionInfo;
  }

  public ae s() {
    return serviceCharge;
  }

  public java.util.List<q> w() {
    return lineItems;
  }

  /**
   * Letter setters overload by type: for String, a sets id, b externalPaymentId and d
   * externalReferenceId; for Long, a sets amount, b tip, c tax, d cashback, e cashTendered and f
   * createdTime; for base.b, a sets order and c employee.
   */
  public void a(String id) {
    this.id = id;
  }

  public void a(Result result) {
    this.result = result;
  }

  public void a(f cashAdvanceExtra) {
    this.cashAdvanceExtra = cashAdvanceExtra;
  }

  public void a(l germanInfo) {
    this.germanInfo = germanInfo;
  }

  public void a(com.calvotro.sdk.v3.base.b order) {
    this.order = order;
  }

  public void a(Long amount) {
    this.amount = amount;
  }

  /**
   * Writes the same field as the public tipAmount.
   */
  public void b(Long tipAmount) {
    this.tipAmount = tipAmount;
  }

  public void c(Long taxAmount) {
    this.taxAmount = taxAmount;
  }

  public void d(Long cashbackAmount) {
    this.cashbackAmount = cashbackAmount;
  }

  public void e(Long cashTendered) {
    this.cashTendered = cashTendered;
  }

  public void f(Long createdTime) {
    this.createdTime = createdTime;
  }

  public void c(com.calvotro.sdk.v3.base.b employee) {
    this.employee = employee;
  }

  /**
   * The list setters need distinct letters: a, b, c and d all take List, and because type
   * arguments are erased, two with the same letter would clash at compile time.
   */
  public void a(java.util.List<b> additionalCharges) {
    this.additionalCharges = additionalCharges;
  }

  public void c(java.util.List<ac> refunds) {
    this.refunds = refunds;
  }

  public void b(String externalPaymentId) {
    this.externalPaymentId = externalPaymentId;
  }

  public void a(Boolean offline) {
    this.offline = offline;
  }

  public void d(String externalReferenceId) {
    this.externalReferenceId = externalReferenceId;
  }

  /**
   * The only letter setter that returns this, so it can start a chain.
   */
  public t a(d cardTransaction) {
    this.cardTransaction = cardTransaction;
    return this;
  }

  public void a(com.calvotro.sdk.v3.base.c tender) {
    this.tender = tender;
  }

  public void d(java.util.List<q> lineItems) {
    this.lineItems = lineItems;
  }

  public void b(java.util.List<x> taxableAmounts) {
    this.taxableAmounts = taxableAmounts;
  }

  public void a(ae serviceCharge) {
    this.serviceCharge = serviceCharge;
  }

  public void a(i dccInfo) {
    this.dccInfo = dccInfo;
  }

  public void a(v emiInfo) {
    this.emiInfo = emiInfo;
  }

  public void a(al transactionInfo) {
    this.transactionInfo = transactionInfo;
  }

  /**
   * Stores the map reference itself, so later changes to the caller's map show through.
   */
  public void a(java.util.Map<String, String> paymentAttributes) {
    this.paymentAttributes = paymentAttributes;
  }

  public t() {
  }

  /**
   * Shallow copy: lists, the map and nested objects are shared references, so adding to the copy's
   * refunds list also changes the original's.
   */
  public t(t other) {
    cardTransaction = other.cardTransaction;
    tipAmount = other.tipAmount;
    id = other.id;
    order = other.order;
    result = other.result;
    note = other.note;
    amount = other.amount;
    taxAmount = other.taxAmount;
    cashTendered = other.cashTendered;
    cashbackAmount = other.cashbackAmount;
    offline = other.offline;
    createdTime = other.createdTime;
    clientCreatedTime = other.clientCreatedTime;
    modifiedTime = other.modifiedTime;
    tender = other.tender;
    refunds = other.refunds;
    additionalCharges = other.additionalCharges;
    voidPaymentRef = other.voidPaymentRef;
    voidReason = other.voidReason;
    externalReferenceId = other.externalReferenceId;
    externalPaymentId = other.externalPaymentId;
    employee = other.employee;
    dccInfo = other.dccInfo;
    device = other.device;
    cashAdvanceExtra = other.cashAdvanceExtra;
    germanInfo = other.germanInfo;
    lineItems = other.lineItems;
    taxableAmounts = other.taxableAmounts;
    serviceCharge = other.serviceCharge;
    emiInfo = other.emiInfo;
    transactionInfo = other.transactionInfo;
    paymentAttributes = other.paymentAttributes;
  }

  /** The amount the payment was authorized for. */
  public long getAuthorizedAmount() {
    // Treats an unset amount as zero: null gives 0, and 1250 gives 1250.
    return amount == null ? 0L : amount;
  }

  /** Drops the card transaction, which the core payment conversion does not take. */
  public void E() {
    // Afterwards D() is false and r() returns null, while A() would create a new empty one.
    cardTransaction = null;
  }

  /** This payment as JSON, under its field names. */
  public org.json.JSONObject getJSONObject() {
    try {
      // Gson serializes the fields by reflection under their Java names, leaving out null ones by
      // default, and the text is reparsed into org.json. A parse failure becomes an
      // IllegalStateException.
      return new org.json.JSONObject(new com.google.gson.Gson().toJson(this));
    } catch (org.json.JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
