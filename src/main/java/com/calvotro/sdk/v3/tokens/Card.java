/*
 * Card model whose values sit in one data field keyed by the CardField constants. Setters for a
 * subset of those keys pass through data.a and return the Card, so calls can be chained. Instances
 * come from the no-arg or JSON constructor, and d() yields the JSONObject from data.b(). The
 * public CREATOR, a JSON factory, lets Token2 nest a Card under its card key.
 */
package com.calvotro.sdk.v3.tokens;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.c_2;
import com.calvotro.sdk.e;
import com.calvotro.sdk.g;
import com.calvotro.sdk.v3.a_2;
import com.calvotro.sdk.gosdk.model.CardType;

import org.json.JSONObject;

public final class Card extends e implements g {
  private final com.calvotro.sdk.d<Card> data = new com.calvotro.sdk.d<Card>(this);

  public Card() {
  }

  @Override
  protected final com.calvotro.sdk.d c() {
    return data;
  }

  /**
   * Because this() runs the field initializer first, data is ready before json is handed to it,
   * and a Card built this way can still be changed through the setters.
   */
  public Card(JSONObject json) {
    this();
    data.a(json);
  }

  @Override
  public final JSONObject d() {
    return data.b();
  }

  /**
   * Assigned once in the static block below; Token2 reads it when its TokenField constants are
   * created.
   */
  public static final g.a<Card> CREATOR;

  /**
   * Each constant carries the strategy given to its constructor. All but brand and funding_type
   * take theirs from the a.a factory with String, Long or Boolean; those two take theirs from the
   * a.c factory, given an enum class.
   */
  enum CardField implements c_2 {
    id(com.calvotro.sdk.a.a.a(String.class)),
    number(com.calvotro.sdk.a.a.a(String.class)),
    encrypted_pan(com.calvotro.sdk.a.a.a(String.class)),
    encrypted_track2(com.calvotro.sdk.a.a.a(String.class)),
    encrypted_pan_for_bin_lookup(com.calvotro.sdk.a.a.a(String.class)),
    transarmor_token(com.calvotro.sdk.a.a.a(String.class)),
    transarmor_token_type(com.calvotro.sdk.a.a.a(String.class)),
    token_meta_id(com.calvotro.sdk.a.a.a(Long.class)),
    transarmor_key_id(com.calvotro.sdk.a.a.a(String.class)),
    exp_month(com.calvotro.sdk.a.a.a(String.class)),
    exp_year(com.calvotro.sdk.a.a.a(String.class)),
    cvv(com.calvotro.sdk.a.a.a(String.class)),
    first6(com.calvotro.sdk.a.a.a(String.class)),
    last4(com.calvotro.sdk.a.a.a(String.class)),
    country(com.calvotro.sdk.a.a.a(String.class)),
    // enums
    brand(com.calvotro.sdk.a.c.a(CardType.class)),
    funding_type(com.calvotro.sdk.a.c.a(FundingType.class)),
    // other
    is_purchase_card(com.calvotro.sdk.a.a.a(Boolean.class)),
    created_time(com.calvotro.sdk.a.a.a(Long.class)),
    modified_time(com.calvotro.sdk.a.a.a(Long.class)),
    object(com.calvotro.sdk.a.a.a(String.class)),

    cvc(com.calvotro.sdk.a.a.a(String.class)),
    currency(com.calvotro.sdk.a.a.a(String.class)),
    name(com.calvotro.sdk.a.a.a(String.class)),
    address_line1(com.calvotro.sdk.a.a.a(String.class)),
    address_line1_check(com.calvotro.sdk.a.a.a(String.class)),
    address_line2(com.calvotro.sdk.a.a.a(String.class)),
    address_city(com.calvotro.sdk.a.a.a(String.class)),
    address_state(com.calvotro.sdk.a.a.a(String.class)),
    address_zip(com.calvotro.sdk.a.a.a(String.class)),
    address_zip_check(com.calvotro.sdk.a.a.a(String.class)),
    address_country(com.calvotro.sdk.a.a.a(String.class)),
    cvc_check(com.calvotro.sdk.a.a.a(String.class)),
    fingerprint(com.calvotro.sdk.a.a.a(String.class)),
    ;
    private final com.calvotro.sdk.a.d extractionStrategy;

    CardField(com.calvotro.sdk.a.d extractionStrategy) {
      this.extractionStrategy = extractionStrategy;
    }

    @Override
    public final com.calvotro.sdk.a.d getExtractionStrategy() {
      return extractionStrategy;
    }
  }

  static {
    // the parcelable creator is built but not kept
    new Parcelable.Creator<Card>() {
      @Override
      public final Card[] newArray(int size) {
        return new Card[size];
      }

      @Override
      public final Card createFromParcel(Parcel source) {
        Card instance = new Card(a_2.b.a.createFromParcel(source).a());
        instance.data.b(source.readBundle(getClass().getClassLoader()));
        instance.data.a(source.readBundle());
        return instance;
      }
    };
    CREATOR = new g.a<Card>() {
      @Override
      public final Card a(JSONObject json) {
        return new Card(json);
      }
    };
  }

  /**
   * Every setter has this form: it passes the value and its CardField to data.a and returns that
   * result, typed Card, so calls chain, as in new Card().setExpMonth(m).setExpYear(y).
   */
  public final Card setExpMonth(String exp_month) {
    return data.a(exp_month, CardField.exp_month);
  }

  public final Card setExpYear(String exp_year) {
    return data.a(exp_year, CardField.exp_year);
  }

  public final Card setCvv(String cvv) {
    return data.a(cvv, CardField.cvv);
  }

  public final Card setFirst6(String first6) {
    return data.a(first6, CardField.first6);
  }

  public final Card setLast4(String last4) {
    return data.a(last4, CardField.last4);
  }

  /**
   * The brand goes in as a CardType, matching the enum class declared for brand in CardField.
   */
  public final Card setBrand(CardType brand) {
    return data.a(brand, CardField.brand);
  }

  public final Card setName(String name) {
    return data.a(name, CardField.name);
  }
}
