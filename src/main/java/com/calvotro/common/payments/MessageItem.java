/*
 * Message item record holding a path, a condition and a value in one store object keyed by the
 * MessageItemField constants. Getters cast what store.a returns for a constant, and setters pass
 * the value and constant to store.a and return that result typed as MessageItem. JSON_CREATOR and
 * the JSON constructor build an item by handing the object to the store after the field
 * initializer has created it. d() turns the store back into JSON.
 */
package com.calvotro.common.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.a.c;
import com.calvotro.sdk.c_2;
import com.calvotro.sdk.d;
import com.calvotro.sdk.e;
import com.calvotro.sdk.g;

import org.json.JSONObject;

public class MessageItem extends e implements g {

  static {
    new Parcelable.Creator<MessageItem>() {
      @Override
      public MessageItem createFromParcel(Parcel in) {
        MessageItem item = new MessageItem(com.calvotro.sdk.v3.a_2.b.a.createFromParcel(in).a());
        item.store.b(in.readBundle(getClass().getClassLoader()));
        item.store.a(in.readBundle());
        return item;
      }

      @Override
      public MessageItem[] newArray(int size) {
        return new MessageItem[size];
      }
    };
  }

  /**
   * Public factory that turns a JSONObject into a MessageItem through the JSON constructor.
   */
  public static final g.a<MessageItem> JSON_CREATOR = new g.a<MessageItem>() {
    @Override
    public MessageItem a(JSONObject from) {
      return new MessageItem(from);
    }
  };

  /**
   * Store keys: path and value use String extraction from com.calvotro.sdk.a.a, and condition uses
   * c given the MessageItemCondition class.
   */
  enum MessageItemField implements c_2 {
    path(com.calvotro.sdk.a.a.a(String.class)),
    condition(c.a(MessageItemCondition.class)),
    value(com.calvotro.sdk.a.a.a(String.class))
            ;

    private final com.calvotro.sdk.a.d extractionStrategy;

    MessageItemField(com.calvotro.sdk.a.d s) {
      this.extractionStrategy = s;
    }

    public com.calvotro.sdk.a.d getExtractionStrategy() {
      return this.extractionStrategy;
    }
  }

  /**
   * One store per item, constructed with this item and shared by the getters, setters and c().
   */
  private final d<MessageItem> store = new d<MessageItem>(this)
      ;

  public MessageItem() {

  }

  @Override
  protected d c() {
    return this.store;
  }

  /**
   * The store is set by the field initializer before this body runs, so store.a(json) never sees a
   * null store.
   */
  public MessageItem(JSONObject json) {
    this();
    this.store.a(json);
  }

  @Override
  public JSONObject d() {
    return this.store.b();
  }

  public String getPath() {
    return (String) this.store.a(MessageItemField.path);
  }

  /**
   * The cast throws ClassCastException if the stored value is not a MessageItemCondition.
   */
  public MessageItemCondition getCondition() {
    return (MessageItemCondition) this.store.a(MessageItemField.condition);
  }

  public String getValue() {
    return (String) this.store.a(MessageItemField.value);
  }

  public MessageItem setPath(String value) {
    return this.store.a(value, MessageItemField.path);
  }

  public MessageItem setCondition(MessageItemCondition value) {
    return this.store.a(value, MessageItemField.condition);
  }

  public MessageItem setValue(String value) {
    return this.store.a(value, MessageItemField.value);
  }
}
