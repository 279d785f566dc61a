/*
 * Token model keyed by TokenField, which nests other models. The card, wallet and ach keys each
 * take their strategy from f.a, given the nested class's JSON factory, and the remaining keys use
 * a.a with String, Long or Boolean. It is built empty or from JSON, and its setters for id and
 * card return the Token2 for chaining.
 */
package com.calvotro.sdk.v3.tokens;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.a.f;
import com.calvotro.sdk.c_2;
import com.calvotro.sdk.e;
import com.calvotro.sdk.g;
import com.calvotro.sdk.v3.a_2;

import org.json.JSONObject;

public final class Token2 extends e implements g {
  private final com.calvotro.sdk.d<Token2> data = new com.calvotro.sdk.d<Token2>(this);

  public Token2() {
  }

  @Override
  protected final com.calvotro.sdk.d c() {
    return data;
  }

  public Token2(JSONObject json) {
    this();
    data.a(json);
  }

  @Override
  public final JSONObject d() {
    return data.b();
  }

  public static final g.a<Token2> CREATOR;

  enum TokenField implements c_2 {
    id(com.calvotro.sdk.a.a.a(String.class)),
    object(com.calvotro.sdk.a.a.a(String.class)),
    /**
     * Reading Card.CREATOR here triggers Card's class initialization, which assigns the field
     * before f.a receives it; the same holds for Wallet and AchToken below.
     */
    card(f.a(Card.CREATOR)),
    wallet(f.a(Wallet.CREATOR)),
    ach(f.a(AchToken.CREATOR)),
    client_ip(com.calvotro.sdk.a.a.a(String.class)),
    created(com.calvotro.sdk.a.a.a(Long.class)),
    livemode(com.calvotro.sdk.a.a.a(Boolean.class)),
    type(com.calvotro.sdk.a.a.a(String.class)),
    used(com.calvotro.sdk.a.a.a(Boolean.class)),
    ;
    private final com.calvotro.sdk.a.d extractionStrategy;

    TokenField(com.calvotro.sdk.a.d extractionStrategy) {
      this.extractionStrategy = extractionStrategy;
    }

    @Override
    public final com.calvotro.sdk.a.d getExtractionStrategy() {
      return extractionStrategy;
    }
  }

  static {
    // the parcelable creator is built but not kept
    new Parcelable.Creator<Token2>() {
      @Override
      public final Token2[] newArray(int size) {
        return new Token2[size];
      }

      @Override
      public final Token2 createFromParcel(Parcel source) {
        Token2 instance = new Token2(a_2.b.a.createFromParcel(source).a());
        instance.data.b(source.readBundle(getClass().getClassLoader()));
        instance.data.a(source.readBundle());
        return instance;
      }
    };
    CREATOR = new g.a<Token2>() {
      @Override
      public final Token2 a(JSONObject json) {
        return new Token2(json);
      }
    };
  }

  public final Token2 setId(String id) {
    return data.a(id, TokenField.id);
  }

  /**
   * Takes a whole Card, for example one built with chained Card setters, and passes it with
   * TokenField.card to data.a.
   */
  public final Token2 setCard(Card card) {
    return data.a(card, TokenField.card);
  }
}
