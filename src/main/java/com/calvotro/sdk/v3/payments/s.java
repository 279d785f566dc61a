/*
 * JSON wrapper with two string keys, timestamp and qrCodeRefId; a() and b() read them, and the
 * String overloads of the same letters write them.
 */
package com.calvotro.sdk.v3.payments;

/** Card details sent with an authorization: a() the scan time, b() the scanned code. */
public class s extends com.calvotro.sdk.v3.JsonFields<s> {
  public s() {
  }

  public s(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("timestamp");
  }

  public String b() {
    return str("qrCodeRefId");
  }

  public s a(String value) {
    return put("timestamp", value);
  }

  public s b(String value) {
    return put("qrCodeRefId", value);
  }
}
