/*
 * Accumulates card fields into one JSONObject through chained setters, one key per setter, and
 * hands that object out from d(). Setters a through v take Strings; the boolean and enum overloads
 * of a, b and c pick other keys by argument type. Every setter goes through put, the only place
 * the JSON is written.
 */
package com.calvotro.sdk.v3.pay;

import com.calvotro.sdk.v3.payments.CardEntryType;
import com.calvotro.sdk.v3.payments.CardType;

import org.json.JSONException;
import org.json.JSONObject;

/** The card as the reader read it, kept as the JSON sent to the cloud. */
public class a implements com.calvotro.sdk.g {
  /**
   * Owned by this instance and changed in place; d() returns this same object, so later setter
   * calls also change what an earlier caller got.
   */
  private final JSONObject json = new JSONObject();

  public com.calvotro.sdk.v3.pay.a a(String track1) {
    return put("track1", track1);
  }

  public com.calvotro.sdk.v3.pay.a b(String track2) {
    return put("track2", track2);
  }

  public com.calvotro.sdk.v3.pay.a c(String track3) {
    return put("track3", track3);
  }

  public com.calvotro.sdk.v3.pay.a d(String maskedTrack1) {
    return put("maskedTrack1", maskedTrack1);
  }

  public com.calvotro.sdk.v3.pay.a e(String maskedTrack2) {
    return put("maskedTrack2", maskedTrack2);
  }

  public com.calvotro.sdk.v3.pay.a f(String maskedTrack3) {
    return put("maskedTrack3", maskedTrack3);
  }

  public com.calvotro.sdk.v3.pay.a g(String uniqueToken) {
    return put("uniqueToken", uniqueToken);
  }

  public com.calvotro.sdk.v3.pay.a h(String pan) {
    return put("pan", pan);
  }

  public com.calvotro.sdk.v3.pay.a i(String firstName) {
    return put("firstName", firstName);
  }

  public com.calvotro.sdk.v3.pay.a j(String lastName) {
    return put("lastName", lastName);
  }

  public com.calvotro.sdk.v3.pay.a k(String countryCode) {
    return put("countryCode", countryCode);
  }

  public com.calvotro.sdk.v3.pay.a l(String exp) {
    return put("exp", exp);
  }

  public com.calvotro.sdk.v3.pay.a m(String streetAddress) {
    return put("streetAddress", streetAddress);
  }

  public com.calvotro.sdk.v3.pay.a n(String zip) {
    return put("zip", zip);
  }

  public com.calvotro.sdk.v3.pay.a o(String cvv) {
    return put("cvv", cvv);
  }

  public com.calvotro.sdk.v3.pay.a p(String last4) {
    return put("last4", last4);
  }

  public com.calvotro.sdk.v3.pay.a q(String first6) {
    return put("first6", first6);
  }

  public com.calvotro.sdk.v3.pay.a r(String dukptSerial) {
    return put("dukptSerial", dukptSerial);
  }

  public com.calvotro.sdk.v3.pay.a s(String swipeStatus) {
    return put("swipeStatus", swipeStatus);
  }

  public com.calvotro.sdk.v3.pay.a t(String fingerprint) {
    return put("fingerprint", fingerprint);
  }

  public com.calvotro.sdk.v3.pay.a u(String deviceSerial) {
    return put("deviceSerial", deviceSerial);
  }

  public com.calvotro.sdk.v3.pay.a v(String transactionNo) {
    return put("transactionNo", transactionNo);
  }

  /**
   * Primitive booleans go to encrypted, manualEntered and async, while the String setters with the
   * same letters write track fields.
   */
  public com.calvotro.sdk.v3.pay.a a(boolean encrypted) {
    return put("encrypted", encrypted);
  }

  public com.calvotro.sdk.v3.pay.a b(boolean manualEntered) {
    return put("manualEntered", manualEntered);
  }

  public com.calvotro.sdk.v3.pay.a c(boolean async) {
    return put("async", async);
  }

  /**
   * A null argument skips name() and goes to put as null; otherwise the constant's declared
   * spelling is stored as a string.
   */
  public com.calvotro.sdk.v3.pay.a a(CardType cardType) {
    return put("cardType", cardType == null ? null : cardType.name());
  }

  public com.calvotro.sdk.v3.pay.a a(CardEntryType entryType) {
    return put("entryType", entryType == null ? null : entryType.name());
  }

  @Override
  public JSONObject d() {
    return json;
  }

  /**
   * Turns the checked JSONException into an unchecked IllegalArgumentException, so the fluent
   * setters need no throws clause.
   */
  private com.calvotro.sdk.v3.pay.a put(String key, Object value) {
    try {
      json.put(key, value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    return this;
  }

  /**
   * Example: a(CardFunction.DEBIT) stores "DEBIT" under cardFunction.
   */
  public com.calvotro.sdk.v3.pay.a a(CardFunction cardFunction) {
    return put("cardFunction", cardFunction == null ? null : cardFunction.name());
  }

  /**
   * Nests the transaction data as the JSONObject its d() returns; a null argument stores null
   * without calling d().
   */
  public com.calvotro.sdk.v3.pay.a a(b transactionData) {
    return put("transactionData", transactionData == null ? null : transactionData.d());
  }
}
