/*
 * Read-only model for a billing address and ZIP code. Its values sit in one data field keyed by
 * the BillingField constants. It is built empty, from a JSONObject, or from a parcel. Both getters
 * read by key and cast the result to String, and d() returns the JSONObject that data.b() yields.
 */
package com.calvotro.sdk.v3.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.c_2;
import com.calvotro.sdk.g;
import com.calvotro.sdk.v3.a_2;

import org.json.JSONObject;

public final class BillingInfo extends com.calvotro.sdk.e implements g {
  private final com.calvotro.sdk.d<BillingInfo> data = new com.calvotro.sdk.d<BillingInfo>(this) ;

  public BillingInfo() {
  }

  protected final com.calvotro.sdk.d c() {
    return this.data;
  }

  public BillingInfo(JSONObject json) {
    this();
    data.a(json);
  }

  public final JSONObject d() {
    return data.b();
  }

  enum BillingField implements c_2 {
    billingAddress(com.calvotro.sdk.a.a.a(String.class)),
    billingZip(com.calvotro.sdk.a.a.a(String.class)),
    ;
    private final com.calvotro.sdk.a.d extractionStrategy;

    BillingField(com.calvotro.sdk.a.d extractionStrategy) {
      this.extractionStrategy = extractionStrategy;
    }

    public final com.calvotro.sdk.a.d getExtractionStrategy() {
      return this.extractionStrategy;
    }
  }

  /**
   * Reads three items in a fixed sequence: a JSONObject obtained through a_2.b.a, then two
   * bundles. The first bundle is read with this creator's class loader and the second with none
   * given. A parcel must hold them in that same sequence, or every later read is misaligned.
   */
  public static final Parcelable.Creator<BillingInfo> CREATOR_PARCELABLE = new Parcelable.Creator<BillingInfo>() {
    public final BillingInfo[] newArray(int size) {
      return new BillingInfo[size];
    }
    public final BillingInfo createFromParcel(Parcel source) {
      BillingInfo instance = new BillingInfo(a_2.b.a.createFromParcel(source).a());
      instance.data.b(source.readBundle(getClass().getClassLoader()));
      instance.data.a(source.readBundle());
      return instance;
    }
  };

  static {
    // the JSON creator is built but not kept
    new g.a<BillingInfo>() {
      public final BillingInfo a(JSONObject json) {
        return new BillingInfo(json);
      }
    };
  }

  public final String getBillingAddress() {
    return (String) data.a(BillingField.billingAddress);
  }

  public final String getBillingZip() {
    return (String) data.a(BillingField.billingZip);
  }
}
