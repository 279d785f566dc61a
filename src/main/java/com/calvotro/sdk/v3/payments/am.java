package com.calvotro.sdk.v3.payments;

import com.calvotro.sdk.c_2;
import com.calvotro.sdk.d;
import com.calvotro.sdk.e;
import com.calvotro.sdk.g;

import org.json.JSONObject;

/** Settings of one transaction; an upper-case accessor tells whether the lower-case one is set. */
public final class am extends e implements g {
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

  enum Field implements c_2 {
    amount(com.calvotro.sdk.a.a.a(Long.class)),
    isPreAuth(com.calvotro.sdk.a.a.a(Boolean.class)),
    allowOfflinePayment(com.calvotro.sdk.a.a.a(Boolean.class)),
    signatureRequired(com.calvotro.sdk.a.a.a(Boolean.class)),
    tipMode(com.calvotro.sdk.a.c.a(TipMode.class)),
    signatureEntryLocation(com.calvotro.sdk.a.c.a(DataEntryLocation.class));

    private final com.calvotro.sdk.a.d strategy;

    Field(com.calvotro.sdk.a.d strategy) {
      this.strategy = strategy;
    }

    @Override
    public com.calvotro.sdk.a.d getExtractionStrategy() {
      return strategy;
    }
  }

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

  public boolean f() {
    return Boolean.TRUE.equals(data.a(Field.isPreAuth));
  }

  public boolean J() {
    return has(Field.allowOfflinePayment);
  }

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
}
