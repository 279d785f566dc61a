/*
 * Wraps the transaction-info JSON of a payment or refund and exposes each key through a getter, a
 * has-check and a chained setter. Getters read through the inherited str, bool and enm helpers or
 * the local integer helper. Nested objects are wrapped in their own types only when obj gives a
 * value, and printMessages is rebuilt as a list on every call. Has-checks use JSONObject.has, so
 * they report that a key exists, not that it holds a usable value. Instances come from the no-arg
 * constructor, from an existing JSONObject, or from Jackson handing over the whole object as a
 * map.
 */
package com.calvotro.sdk.v3.payments;

import com.fasterxml.jackson.annotation.JsonCreator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Transaction info of a payment or refund. */
public class al extends com.calvotro.sdk.v3.JsonFields<al> {
  public al() {
  }

  public al(JSONObject json) {
    super(json);
  }

  /**
   * Jackson hands the whole JSON object to this constructor as a map, whose entries are copied
   * into a new JSONObject; keys with no accessor here are kept rather than rejected.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public al(Map<String, Object> fields) {
    super(new JSONObject(fields));
  }

  public String a() {
    return str("languageIndicator");
  }

  public String b() {
    return str("transactionLocale");
  }

  /**
   * enm maps accountSelection onto AccountType; S() tells whether the key exists at all.
   */
  public AccountType e() {
    return enm("accountSelection", AccountType.class);
  }

  public String f() {
    return str("fiscalInvoiceNumber");
  }

  /**
   * Reads through integer(), so an absent or JSON-null key gives null rather than 0.
   */
  public Integer g() {
    return integer("installmentsQuantity");
  }

  public String h() {
    return str("installmentsPlanCode");
  }

  public String i() {
    return str("installmentsPlanId");
  }

  public String j() {
    return str("installmentsPlanDesc");
  }

  public String k() {
    return str("cardTypeLabel");
  }

  public String l() {
    return str("cardSymbol");
  }

  public Integer m() {
    return integer("stan");
  }

  /**
   * Calls obj twice for the same key and wraps the second result; gives null when obj gives null
   * for identityDocument.
   */
  public com.calvotro.sdk.v3.b.b n() {
    return obj("identityDocument") == null ? null : new com.calvotro.sdk.v3.b.b(obj("identityDocument"));
  }

  public String o() {
    return str("batchNumber");
  }

  public String p() {
    return str("receiptNumber");
  }

  public String q() {
    return str("reversalStanRefNum");
  }

  public Integer r() {
    return integer("reversalStan");
  }

  public String s() {
    return str("reversalMac");
  }

  public String t() {
    return str("reversalMacKsn");
  }

  public String u() {
    return str("terminalIdentification");
  }

  public String v() {
    return str("externalTerminalId");
  }

  public String w() {
    return str("merchantIdentifier");
  }

  public String x() {
    return str("merchantNameLocation");
  }

  public String y() {
    return str("maskedTrack2");
  }

  public String z() {
    return str("receiptExtraData");
  }

  /**
   * The upper-case getters A() to Q() continue the alphabet after z() and are not has-checks; the
   * has-checks run from R() to aE().
   */
  public SelectedService A() {
    return enm("selectedService", SelectedService.class);
  }

  public TransactionResult B() {
    return enm("transactionResult", TransactionResult.class);
  }

  public String C() {
    return str("transactionTags");
  }

  public TxFormat D() {
    return enm("txFormat", TxFormat.class);
  }

  public String E() {
    return str("panMask");
  }

  public String F() {
    return str("transactionSequenceCounter");
  }

  public String G() {
    return str("applicationPanSequenceNumber");
  }

  public String H() {
    return str("origTransactionSequenceCounter");
  }

  public String I() {
    return str("transactionSequenceCounterUpdate");
  }

  public Boolean J() {
    return bool("emergencyFlag");
  }

  public CardEntryType K() {
    return enm("entryType", CardEntryType.class);
  }

  /**
   * Follows the same two-step pattern as n(): null when obj gives null, otherwise a fresh y around
   * the nested object.
   */
  public y L() {
    return obj("promotionalMessage") == null ? null : new y(obj("promotionalMessage"));
  }

  /**
   * Builds a new ad around the nested object on each call, so two calls give two distinct
   * wrappers.
   */
  public ad M() {
    return obj("sepaElvTransactionInfo") == null ? null : new ad(obj("sepaElvTransactionInfo"));
  }

  public CardType N() {
    return enm("clientCardType", CardType.class);
  }

  public String O() {
    return str("explicitlySelectedApp");
  }

  public Boolean P() {
    return bool("isSepaElv");
  }

  /**
   * Gives null, not an empty list, when printMessages is absent or not an array; an empty array
   * gives an empty list.
   */
  public List<j> Q() {
    JSONArray array = json.optJSONArray("printMessages");
    if (array == null) return null;
    // A new list is built on each call, so adding to or removing from it leaves the JSON
    // unchanged.
    List<j> messages = new ArrayList<>();
    // An element that is not a JSON object reaches the j constructor as null, because
    // optJSONObject returns null for it.
    for (int n = 0; n < array.length(); n++) messages.add(new j(array.optJSONObject(n)));
    return messages;
  }

  /**
   * Like every has-check below, this is true as soon as the key exists, even with a JSON null
   * value, and it says nothing about the value's type.
   */
  public boolean R() {
    return json.has("transactionLocale");
  }

  public boolean S() {
    return json.has("accountSelection");
  }

  public boolean T() {
    return json.has("fiscalInvoiceNumber");
  }

  public boolean U() {
    return json.has("installmentsQuantity");
  }

  public boolean V() {
    return json.has("installmentsPlanCode");
  }

  public boolean W() {
    return json.has("installmentsPlanId");
  }

  public boolean X() {
    return json.has("installmentsPlanDesc");
  }

  public boolean Y() {
    return json.has("cardTypeLabel");
  }

  public boolean Z() {
    return json.has("cardSymbol");
  }

  /**
   * With {"stan": null} this gives true while m() gives null, so check both when the number
   * matters.
   */
  public boolean aa() {
    return json.has("stan");
  }

  public boolean ab() {
    return json.has("identityDocument");
  }

  public boolean ac() {
    return json.has("batchNumber");
  }

  public boolean ad() {
    return json.has("receiptNumber");
  }

  public boolean ae() {
    return json.has("reversalStanRefNum");
  }

  public boolean af() {
    return json.has("reversalStan");
  }

  public boolean ag() {
    return json.has("reversalMac");
  }

  public boolean ah() {
    return json.has("reversalMacKsn");
  }

  public boolean ai() {
    return json.has("terminalIdentification");
  }

  public boolean aj() {
    return json.has("externalTerminalId");
  }

  public boolean ak() {
    return json.has("merchantIdentifier");
  }

  public boolean al() {
    return json.has("merchantNameLocation");
  }

  public boolean am() {
    return json.has("maskedTrack2");
  }

  public boolean an() {
    return json.has("receiptExtraData");
  }

  public boolean ao() {
    return json.has("selectedService");
  }

  public boolean ap() {
    return json.has("transactionResult");
  }

  public boolean aq() {
    return json.has("transactionTags");
  }

  public boolean ar() {
    return json.has("txFormat");
  }

  public boolean as() {
    return json.has("panMask");
  }

  public boolean at() {
    return json.has("transactionSequenceCounter");
  }

  public boolean au() {
    return json.has("applicationPanSequenceNumber");
  }

  public boolean av() {
    return json.has("origTransactionSequenceCounter");
  }

  public boolean aw() {
    return json.has("transactionSequenceCounterUpdate");
  }

  public boolean ax() {
    return json.has("emergencyFlag");
  }

  public boolean ay() {
    return json.has("entryType");
  }

  public boolean az() {
    return json.has("promotionalMessage");
  }

  public boolean aA() {
    return json.has("sepaElvTransactionInfo");
  }

  public boolean aB() {
    return json.has("clientCardType");
  }

  public boolean aC() {
    return json.has("explicitlySelectedApp");
  }

  public boolean aD() {
    return json.has("isSepaElv");
  }

  public boolean aE() {
    return json.has("printMessages");
  }

  /**
   * Setter letters follow no key order: a(String) sets languageIndicator, b(String) sets
   * transactionLocale and c(String) sets fiscalInvoiceNumber, while the Boolean overloads split
   * into a for emergencyFlag and b for isSepaElv.
   */
  public al c(String value) {
    return put("fiscalInvoiceNumber", value);
  }

  /**
   * Passes the enum value to put; e() reads it back through enm with AccountType.
   */
  public al a(AccountType value) {
    return put("accountSelection", value);
  }

  public al a(String value) {
    return put("languageIndicator", value);
  }

  public al a(com.calvotro.sdk.v3.b.b value) {
    return put("identityDocument", value);
  }

  public al j(String value) {
    return put("receiptNumber", value);
  }

  public al i(String value) {
    return put("batchNumber", value);
  }

  public al d(String value) {
    return put("installmentsPlanCode", value);
  }

  public al f(String value) {
    return put("installmentsPlanDesc", value);
  }

  public al e(String value) {
    return put("installmentsPlanId", value);
  }

  /**
   * a(Integer) sets installmentsQuantity and b(Integer) sets reversalStan, read back by g() and
   * r().
   */
  public al a(Integer value) {
    return put("installmentsQuantity", value);
  }

  public al g(String value) {
    return put("cardTypeLabel", value);
  }

  public al h(String value) {
    return put("cardSymbol", value);
  }

  public al b(String value) {
    return put("transactionLocale", value);
  }

  public al b(Integer value) {
    return put("reversalStan", value);
  }

  public al k(String value) {
    return put("reversalStanRefNum", value);
  }

  public al l(String value) {
    return put("reversalMac", value);
  }

  public al m(String value) {
    return put("reversalMacKsn", value);
  }

  public al n(String value) {
    return put("terminalIdentification", value);
  }

  public al o(String value) {
    return put("externalTerminalId", value);
  }

  public al p(String value) {
    return put("merchantIdentifier", value);
  }

  public al q(String value) {
    return put("merchantNameLocation", value);
  }

  public al r(String value) {
    return put("maskedTrack2", value);
  }

  public al s(String value) {
    return put("receiptExtraData", value);
  }

  public al a(SelectedService value) {
    return put("selectedService", value);
  }

  public al a(TransactionResult value) {
    return put("transactionResult", value);
  }

  public al t(String value) {
    return put("transactionTags", value);
  }

  public al a(TxFormat value) {
    return put("txFormat", value);
  }

  public al u(String value) {
    return put("panMask", value);
  }

  public al v(String value) {
    return put("transactionSequenceCounter", value);
  }

  public al w(String value) {
    return put("applicationPanSequenceNumber", value);
  }

  public al x(String value) {
    return put("origTransactionSequenceCounter", value);
  }

  public al y(String value) {
    return put("transactionSequenceCounterUpdate", value);
  }

  public al a(Boolean value) {
    return put("emergencyFlag", value);
  }

  public al a(y value) {
    return put("promotionalMessage", value);
  }

  public al a(CardEntryType value) {
    return put("entryType", value);
  }

  /**
   * Writes only the isSepaElv key; the nested sepaElvTransactionInfo is written separately by
   * a(ad) and checked by aA().
   */
  public al b(Boolean value) {
    return put("isSepaElv", value);
  }

  public al a(ad value) {
    return put("sepaElvTransactionInfo", value);
  }

  public al a(List<j> value) {
    return put("printMessages", value);
  }

  /**
   * Uses org.json: isNull is true for an absent key or a JSON null, which gives null; otherwise
   * optInt converts, so 7 gives 7, "12" gives 12, 7.9 gives 7 and a non-numeric value such as
   * "abc" gives 0.
   */
  private Integer integer(String key) {
    return json.isNull(key) ? null : json.optInt(key);
  }
}
