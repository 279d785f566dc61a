/*
 * Keeps one transaction's settings in a single d instance keyed by the Field enum. Each Field
 * constant carries a strategy for its value type, taken from the com.calvotro.sdk.a factories.
 * Every reader passes its Field to data.a and then casts or tests the result. Every setter passes
 * the value and its Field to data.a and returns the am it gets back, which is typed so that calls
 * can chain. The JSON constructor hands its object to data.a, and d() returns data.b().
 */
package com.calvotro.sdk.v3.payments;

import com.calvotro.sdk.c_2;
import com.calvotro.sdk.d;
import com.calvotro.sdk.e;
import com.calvotro.sdk.g;

import org.json.JSONObject;

/** Settings of one transaction; an upper-case accessor tells whether the lower-case one is set. */
public final class am extends e implements g {
  /**
   * Field values are stored only here: c() returns this same instance, and every accessor reads or
   * writes through it.
   */
  private final d<am> data = new d<am>(this);

  public am() {
  }

  public am(JSONObject json) {
    this();
    data.a(json);
  }

  @Override
  protected d<am> c() {
    return data;
  }

  @Override
  public JSONObject d() {
    return data.b();
  }

  /**
   * tenderOptions and regionalExtras use b.a(), the map-of-strings strategy. The other constants
   * pass a value class, an enum class or a JSON factory to other factories in that package.
   */
  enum Field implements c_2 {
    amount(com.calvotro.sdk.a.a.a(Long.class)),
    isPreAuth(com.calvotro.sdk.a.a.a(Boolean.class)),
    allowOfflinePayment(com.calvotro.sdk.a.a.a(Boolean.class)),
    signatureRequired(com.calvotro.sdk.a.a.a(Boolean.class)),
    tipMode(com.calvotro.sdk.a.c.a(TipMode.class)),
    signatureEntryLocation(com.calvotro.sdk.a.c.a(DataEntryLocation.class)),
    remoteConfirmationRequired(com.calvotro.sdk.a.a.a(Boolean.class)),
    approveOfflinePaymentWithoutPrompt(com.calvotro.sdk.a.a.a(Boolean.class)),
    cloverShouldHandleReceipts(com.calvotro.sdk.a.a.a(Boolean.class)),
    disableCashBack(com.calvotro.sdk.a.a.a(Boolean.class)),
    disableRestartTransactionOnFailure(com.calvotro.sdk.a.a.a(Boolean.class)),
    forceOfflinePayment(com.calvotro.sdk.a.a.a(Boolean.class)),
    cashbackSuggestions(com.calvotro.sdk.a.g.a(com.calvotro.sdk.v3.merchant.b.jsonFactory)),
    signatureThreshold(com.calvotro.sdk.a.a.a(Long.class)),
    tippableAmount(com.calvotro.sdk.a.a.a(Long.class)),
    forcePinEntryOnSwipe(com.calvotro.sdk.a.a.a(Boolean.class)),
    cardEntryMethods(com.calvotro.sdk.a.a.a(Integer.class)),
    disableReceiptSelection(com.calvotro.sdk.a.a.a(Boolean.class)),
    disableDuplicateCheck(com.calvotro.sdk.a.a.a(Boolean.class)),
    enableKioskMode(com.calvotro.sdk.a.a.a(Boolean.class)),
    tenderOptions(com.calvotro.sdk.a.b.a()),
    regionalExtras(com.calvotro.sdk.a.b.a());

    private final com.calvotro.sdk.a.d strategy;

    Field(com.calvotro.sdk.a.d strategy) {
      this.strategy = strategy;
    }

    @Override
    public com.calvotro.sdk.a.d getExtractionStrategy() {
      return strategy;
    }
  }

  /**
   * True when data.a returns non-null for the field. The upper-case readers use this to tell an
   * unset field from one that holds false.
   */
  private boolean has(Field f) {
    return data.a(f) != null;
  }

  public boolean K() {
    return has(Field.amount);
  }

  public Long k() {
    return (Long) data.a(Field.amount);
  }

  public boolean F() {
    return has(Field.isPreAuth);
  }

  /**
   * Boolean.TRUE.equals gives false for null as well as for FALSE, so f() alone cannot tell unset
   * from false and F() is needed for that. Example: when data.a returns null, F() and f() are both
   * false.
   */
  public boolean f() {
    return Boolean.TRUE.equals(data.a(Field.isPreAuth));
  }

  public boolean J() {
    return has(Field.allowOfflinePayment);
  }

  /**
   * allowOfflinePayment has a second reader: j() turns null into false, while h() returns the
   * Boolean, null included.
   */
  public boolean j() {
    return Boolean.TRUE.equals(data.a(Field.allowOfflinePayment));
  }

  public boolean D() {
    return has(Field.signatureRequired);
  }

  public boolean b() {
    return Boolean.TRUE.equals(data.a(Field.signatureRequired));
  }

  public boolean M() {
    return has(Field.tipMode);
  }

  public TipMode m() {
    return (TipMode) data.a(Field.tipMode);
  }

  public boolean L() {
    return has(Field.signatureEntryLocation);
  }

  public DataEntryLocation l() {
    return (DataEntryLocation) data.a(Field.signatureEntryLocation);
  }
  /**
   * The letters do not pair a setter with a getter for the same field. o(Boolean) writes
   * remoteConfirmationRequired but o() reads disableReceiptSelection, h(Boolean) writes
   * disableReceiptSelection but h() reads allowOfflinePayment, and b(Boolean) and b() likewise
   * touch different fields.
   */
  public am o(Boolean value) {
    return data.a(value, Field.remoteConfirmationRequired);
  }

  public am e(Boolean value) {
    return data.a(value, Field.allowOfflinePayment);
  }

  public am f(Boolean value) {
    return data.a(value, Field.approveOfflinePaymentWithoutPrompt);
  }

  public am b(Boolean value) {
    return data.a(value, Field.cloverShouldHandleReceipts);
  }

  /**
   * The overloads a(Boolean), a(Long), a(Integer), a(TipMode), a(DataEntryLocation) and a(Map)
   * each write a different field, so a bare a(null) does not compile. For example, a((Long) null)
   * goes to signatureThreshold, while a((Boolean) null) goes to disableCashBack.
   */
  public am a(Boolean value) {
    return data.a(value, Field.disableCashBack);
  }

  public am d(Boolean value) {
    return data.a(value, Field.disableRestartTransactionOnFailure);
  }

  public am g(Boolean value) {
    return data.a(value, Field.forceOfflinePayment);
  }

  public am b(java.util.List<com.calvotro.sdk.v3.merchant.b> value) {
    return data.a(value, Field.cashbackSuggestions);
  }

  public am a(Long value) {
    return data.a(value, Field.signatureThreshold);
  }

  public am a(DataEntryLocation value) {
    return data.a(value, Field.signatureEntryLocation);
  }

  public am a(TipMode value) {
    return data.a(value, Field.tipMode);
  }

  /**
   * b(Long) writes tippableAmount, while b(Boolean) and b(List) write other fields, so a null
   * argument needs a cast here too.
   */
  public am b(Long value) {
    return data.a(value, Field.tippableAmount);
  }

  public am c(Boolean value) {
    return data.a(value, Field.forcePinEntryOnSwipe);
  }

  public am a(Integer value) {
    return data.a(value, Field.cardEntryMethods);
  }

  public am h(Boolean value) {
    return data.a(value, Field.disableReceiptSelection);
  }

  public am i(Boolean value) {
    return data.a(value, Field.disableDuplicateCheck);
  }

  public am p(Boolean value) {
    return data.a(value, Field.enableKioskMode);
  }

  public Long q() {
    return (Long) data.a(Field.signatureThreshold);
  }

  public Boolean h() {
    return (Boolean) data.a(Field.allowOfflinePayment);
  }

  public Boolean p() {
    return (Boolean) data.a(Field.disableDuplicateCheck);
  }

  public Boolean o() {
    return (Boolean) data.a(Field.disableReceiptSelection);
  }

  public Boolean r() {
    return (Boolean) data.a(Field.forceOfflinePayment);
  }

  public Boolean i() {
    return (Boolean) data.a(Field.approveOfflinePaymentWithoutPrompt);
  }

  public Boolean g() {
    return (Boolean) data.a(Field.disableRestartTransactionOnFailure);
  }

  public Integer a() {
    return (Integer) data.a(Field.cardEntryMethods);
  }

  public Boolean t() {
    return (Boolean) data.a(Field.disableCashBack);
  }

  public Boolean e() {
    return (Boolean) data.a(Field.cloverShouldHandleReceipts);
  }

  public Boolean s() {
    return (Boolean) data.a(Field.forcePinEntryOnSwipe);
  }

  public Long n() {
    return (Long) data.a(Field.tippableAmount);
  }

  public Boolean z() {
    return (Boolean) data.a(Field.remoteConfirmationRequired);
  }

  public Boolean B() {
    return (Boolean) data.a(Field.enableKioskMode);
  }

  /**
   * The cast is unchecked, so a list with another element type passes here and fails only where
   * one of its elements is used as a b.
   */
  @SuppressWarnings("unchecked")
  public java.util.List<com.calvotro.sdk.v3.merchant.b> u() {
    return (java.util.List<com.calvotro.sdk.v3.merchant.b>) data.a(Field.cashbackSuggestions);
  }

  @SuppressWarnings("unchecked")
  public java.util.Map<String, String> A() {
    return (java.util.Map<String, String>) data.a(Field.tenderOptions);
  }

  @SuppressWarnings("unchecked")
  public java.util.Map<String, String> v() {
    return (java.util.Map<String, String>) data.a(Field.regionalExtras);
  }

  public am c(java.util.Map<String, String> tenderOptions) {
    return data.a(tenderOptions, Field.tenderOptions);
  }

  public am a(java.util.Map<String, String> regionalExtras) {
    return data.a(regionalExtras, Field.regionalExtras);
  }
}
