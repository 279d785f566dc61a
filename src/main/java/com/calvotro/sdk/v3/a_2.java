/*
 * Wraps a JSONObject so it can pass through a Parcel. writeToParcel writes the JSON text and the
 * creator parses that text into a new JSONObject, so the receiver gets an equal object, not the
 * same one.
 */
package com.calvotro.sdk.v3;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object carried through a Parcel as its text. */
public final class a_2 implements Parcelable {
  private final JSONObject json;

  private a_2(JSONObject json) {
    this.json = json;
  }

  public static a_2 a(JSONObject json) {
    return new a_2(json);
  }

  public JSONObject a() {
    return json;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The wrapped object is stored as given, so any change made to it before this call is what
    // gets sent.
    out.writeString(json.toString());
  }

  public static final Parcelable.Creator<a_2> CREATOR = b.a;

  public static final class b {
    public static final Parcelable.Creator<a_2> a = new Parcelable.Creator<a_2>() {
      @Override
      public a_2 createFromParcel(Parcel in) {
        try {
          // Text that does not parse surfaces as an IllegalArgumentException.
          return new a_2(new JSONObject(in.readString()));
        } catch (JSONException e) {
          throw new IllegalArgumentException(e);
        }
      }

      @Override
      public a_2[] newArray(int size) {
        return new a_2[size];
      }
    };
  }
}
