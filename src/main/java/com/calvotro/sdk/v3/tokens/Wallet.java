/*
 * Wallet model with no typed accessors. Its values sit in one data field, it is built empty or
 * from a JSONObject, and d() returns the JSONObject from data.b(). The public CREATOR is a JSON
 * factory that Token2 uses for its wallet key.
 */
package com.calvotro.sdk.v3.tokens;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.e;
import com.calvotro.sdk.g;
import com.calvotro.sdk.v3.a_2;

import org.json.JSONObject;

public final class Wallet extends e implements g {
  private final com.calvotro.sdk.d<Wallet> data = new com.calvotro.sdk.d<Wallet>(this);

  public Wallet() {
  }

  @Override
  protected final com.calvotro.sdk.d c() {
    return data;
  }

  public Wallet(JSONObject json) {
    this();
    data.a(json);
  }

  @Override
  public final JSONObject d() {
    return data.b();
  }

  /**
   * Assigned once in the static block; of the two creators built there, it is the only one that
   * stays reachable.
   */
  public static final g.a<Wallet> CREATOR;

  static {
    // the parcelable creator is built but not kept
    new Parcelable.Creator<Wallet>() {
      @Override
      public final Wallet[] newArray(int size) {
        return new Wallet[size];
      }

      @Override
      public final Wallet createFromParcel(Parcel source) {
        Wallet instance = new Wallet(a_2.b.a.createFromParcel(source).a());
        instance.data.b(source.readBundle(getClass().getClassLoader()));
        instance.data.a(source.readBundle());
        return instance;
      }
    };
    CREATOR = new g.a<Wallet>() {
      @Override
      public final Wallet a(JSONObject json) {
        return new Wallet(json);
      }
    };
  }
}
