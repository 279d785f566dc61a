/*
 * A Parcelable view of payment-gateway settings kept in one JSONObject, which most methods create
 * empty on demand so json is never null when used. Each GatewayKey constant reads its own JSON key
 * as a String, Boolean or converted map. loadValue caches those reads by ordinal, and loadState
 * marks each slot as unread (0), absent (1) or read (2). setSupportsTipAdjust writes the JSON,
 * notes the key in changeLog and resets that slot so the next read sees the new value.
 * writeToParcel writes the JSON, bundle and changeLog in the order CREATOR reads them back.
 */
package com.calvotro.gateway;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.common.securepay.SecurePayHelper;
import com.calvotro.sdk.g;
import com.calvotro.sdk.v3.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentGateway implements Parcelable, g {

  /**
   * The single source of property data; cachedValues only mirrors values already read from it.
   */
  private JSONObject json = null;
  private Bundle bundle = null;
  private Bundle changeLog = null;
  private Object[] cachedValues = null;
  private byte[] loadState = null;

  /**
   * Ordinals double as indexes into cachedValues and loadState, whose size comes from
   * values().length, so every constant needs a read override.
   */
  enum GatewayKey {

    // @formatter:off
    paymentProcessorName
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            // isNull is true both for a missing key and for an explicit JSON null, and either case
            // reads as null.
            if (o.json.isNull("paymentProcessorName")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            return o.json.optString("paymentProcessorName");
          }

        }
    , paymentGatewayApi
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            if (o.json.isNull("paymentGatewayApi")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            return o.json.optString("paymentGatewayApi");
          }

        }
    , accountName
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            if (o.json.isNull("accountName")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            return o.json.optString("accountName");
          }

        }
    , mid
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            if (o.json.isNull("mid")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            return o.json.optString("mid");
          }

        }
    , tid
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            if (o.json.isNull("tid")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            return o.json.optString("tid");
          }

        }
    , supportsTipping
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            if (o.json.isNull("supportsTipping")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            // optBoolean gives false for a value that is not a boolean or the strings "true" or
            // "false", so a present non-boolean reads as false, not null.
            return o.json.optBoolean("supportsTipping");
          }

        }
    , supportsTipAdjust
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            if (o.json.isNull("supportsTipAdjust")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            return o.json.optBoolean("supportsTipAdjust");
          }

        }
    , supportsNakedCredit
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            if (o.json.isNull("supportsNakedCredit")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            return o.json.optBoolean("supportsNakedCredit");
          }

        }
    , keyPrefix
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            if (o.json.isNull("keyPrefix")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            return o.json.optString("keyPrefix");
          }

        }
    , keyInfo
        {
          @Override
          public Object read(PaymentGateway o)
          {
            if (o.json == null) {
              o.json = new JSONObject();
            }
            if (o.json.isNull("keyInfo")) {
              return null;
            }

            if (o.json == null) {
              o.json = new JSONObject();
            }
            // optJSONObject gives null when the value is not a nested object, and that null is
            // what SecurePayHelper.toMap receives.
            return SecurePayHelper.toMap(o.json.optJSONObject("keyInfo"));
          }

        }
    ;
    // @formatter:on

    public abstract Object read(PaymentGateway o);
  }

  public Boolean getSupportsTipAdjust()
  {
    // Returns null both when the key is absent and when it holds JSON null.
    final int pos = GatewayKey.supportsTipAdjust.ordinal();
    loadValue(pos); // this loads up cachedValues, so when we cast, it'll be the right thing
    return (Boolean) cachedValues[pos];
  }

  /**
   * Creates a PaymentGateway with no data. Use setters to set data.
   */
  public PaymentGateway()
  {
  }

  /**
   * Creates a PaymentGateway with existing data.
   *
   * @param json a JSONObject with existing data
   */
  public PaymentGateway(JSONObject json)
  {
    this.json = json;
  }

  /**
   * Fills a cache slot once; later calls for the same pos do nothing until a setter resets
   * loadState to 0.
   */
  private void loadValue(int pos)
  {
    if (cachedValues == null) {
      // Both arrays are created together, so loadState is non-null whenever cachedValues is.
      int count = GatewayKey.values().length;
      cachedValues = new Object[count];
      loadState = new byte[count];
    }

    if (loadState[pos] == 0) {
      GatewayKey key = GatewayKey.values()[pos];

      if (json == null) {
        json = new JSONObject();
      }
      // An absent key is marked 1 and its slot stays null; only present keys go through key.read.
      if (json.has(key.name())) {
        cachedValues[pos] = key.read(this);
        loadState[pos] = 2;
      } else {
        loadState[pos] = 1;
      }
    }
  }

  /**
   * @return all the data from the object in JSONObject form
   */
  @Override
  public JSONObject d()
  {
    if (json == null) {
      json = new JSONObject();
    }
    // Returns the live object, so changes made through it alter this gateway's data but do not
    // reset cached values.
    return json;
  }

  /**
   * Reports whether the property {@code "supportsTipAdjust"} has a non-null value.
   *
   * @return whether the property {@code "supportsTipAdjust"} has a non-null value.
   */
  public boolean hasSupportsTipAdjust()
  {
    final int pos = GatewayKey.supportsTipAdjust.ordinal();
    loadValue(pos); // this loads up cachedValues, so when we cast, it'll be the right thing
    // Both an absent key and a stored null report false.
    return cachedValues[pos] != null;
  }

  /**
   * Sets the property {@code supportsTipAdjust}.
   * <p/>
   *
   * @param supportsTipAdjust the value of the property to be set
   * @return this
   */
  public PaymentGateway setSupportsTipAdjust(Boolean supportsTipAdjust)
  {
    if (changeLog == null) {
      changeLog = new Bundle();
    }
    Bundle bundle = changeLog;
    // Only the key name is recorded; the value is always null here.
    bundle.putString("supportsTipAdjust", null);

    try {
      if (json == null) {
        json = new JSONObject();
      }
      // A null argument is stored as JSONObject.NULL, so the key exists and then reads back as
      // null.
      json.put("supportsTipAdjust",
          supportsTipAdjust != null ? SecurePayHelper.toJsonValue(supportsTipAdjust) : JSONObject.NULL
      );
    } catch (JSONException e) {
      // JSONException from put is rethrown unchecked, so callers need no checked-exception
      // handling.
      throw new IllegalArgumentException(e);
    }

    // clear cache
    GatewayKey key = GatewayKey.supportsTipAdjust;
    // If nothing has been read yet, there is no cache to reset.
    if (cachedValues != null) {
      int pos = key.ordinal();
      cachedValues[pos] = null;
      loadState[pos] = 0;
    }

    return this;
  }

  /**
   * @return a description with the JSON data, the bundle and the change log
   */
  @Override
  public String toString()
  {
    if (json == null) {
      json = new JSONObject();
    }
    String base = json.toString();

    if (bundle != null) {
      // Calling isEmpty makes a parcelled Bundle unpack its entries, so toString prints them
      // instead of only the parcel size.
      bundle.isEmpty(); // unparcel
    }
    if (changeLog != null) {
      changeLog.isEmpty(); // unparcel
    }

    return "Gateway{" +
        "json='" + base + '\'' +
        ", bundle=" + bundle +
        ", changeLog=" + changeLog +
        '}';
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    if (json == null) {
      json = new JSONObject();
    }
    // The write order (JSON, bundle, changeLog) must stay in step with createFromParcel.
    a_2.a(json).writeToParcel(out, 0);
    out.writeBundle(bundle);
    out.writeBundle(changeLog);
  }

  public static final Parcelable.Creator<PaymentGateway> CREATOR;

  static {
    CREATOR = new Parcelable.Creator<PaymentGateway>()
    {
      @Override
      public PaymentGateway[] newArray(int size)
      {
        return new PaymentGateway[size];
      }

      @Override
      public PaymentGateway createFromParcel(Parcel source)
      {
        PaymentGateway object = new PaymentGateway(a_2.b.a.createFromParcel(source).a());
        // bundle is read with this class's class loader so its entries can be rebuilt; changeLog
        // is read without one.
        object.bundle = source.readBundle(getClass().getClassLoader());
        object.changeLog = source.readBundle();
        return object;
      }
    };

    new g.a<PaymentGateway>()
    {
      @Override
      public PaymentGateway a(JSONObject json)
      {
        return new PaymentGateway(json);
      }
    };
  }
}
