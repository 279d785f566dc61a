/*
 * Holds an ACH token's values in one data field and has no typed accessors. It is built empty or
 * from a JSONObject, and d() turns it back into a JSONObject. The public CREATOR is a JSON factory
 * that Token2 uses for its ach key.
 */
package com.calvotro.sdk.v3.tokens;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.e;
import com.calvotro.sdk.g;
import com.calvotro.sdk.v3.a_2;

import org.json.JSONObject;

public final class AchToken extends e implements g {
  private final com.calvotro.sdk.d<AchToken> data = new com.calvotro.sdk.d<AchToken>(this);

  public AchToken() {
  }

  @Override
  protected final com.calvotro.sdk.d c() {
    return data;
  }

  /**
   * The no-arg constructor runs the field initializer, so data exists before json is passed to it.
   */
  public AchToken(JSONObject json) {
    this();
    data.a(json);
  }

  @Override
  public final JSONObject d() {
    return data.b();
  }

  public static final g.a<AchToken> CREATOR;

  static {
    // the parcelable creator is built but not kept
    new Parcelable.Creator<AchToken>() {
      @Override
      public final AchToken[] newArray(int size) {
        return new AchToken[size];
      }
      @Override
      public final AchToken createFromParcel(Parcel source) {
        AchToken instance = new AchToken(a_2.b.a.createFromParcel(source).a());
        instance.data.b(source.readBundle(getClass().getClassLoader()));
        instance.data.a(source.readBundle());
        return instance;
      }
    };
    CREATOR = new g.a<AchToken>() {
      @Override
      public final AchToken a(JSONObject json) {
        return new AchToken(json);
      }
    };
  }


}
