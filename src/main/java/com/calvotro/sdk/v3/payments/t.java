package com.calvotro.sdk.v3.payments;

/** A payment as the client SDK reports it. */
public class t extends com.calvotro.sdk.v3.JsonFields<t> {
  public t() {
  }

  public long authorizedAmount;
  public Long tipAmount;

  public t(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("id");
  }

  public com.calvotro.sdk.v3.base.c e() {
    org.json.JSONObject o = obj("tender");
    return o == null ? null : new com.calvotro.sdk.v3.base.c(o);
  }

  public Long f() {
    return lng("amount");
  }

  public Long g() {
    return lng("tipAmount");
  }

  public Long h() {
    return lng("taxAmount");
  }

  public String k() {
    return str("externalPaymentId");
  }

  public com.calvotro.sdk.v3.base.b l() {
    org.json.JSONObject o = obj("employee");
    return o == null ? null : new com.calvotro.sdk.v3.base.b(o);
  }

  public Long m() {
    return lng("createdTime");
  }

  public Result q() {
    return enm("result", Result.class);
  }

  public d r() {
    org.json.JSONObject o = obj("cardTransaction");
    return o == null ? null : new d(o);
  }

  public t a(d value) {
    return put("cardTransaction", value);
  }

  public d getCardTransaction() {
    return r();
  }

  public d A() {
    if (obj("cardTransaction") == null) {
      a(new d());
    }
    return r();
  }
}
