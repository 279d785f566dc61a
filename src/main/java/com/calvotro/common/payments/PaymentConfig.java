/*
 * Holds a payment configuration as a keyed store: every getter and setter goes through the single
 * data helper with a ConfigKey constant, and each getter casts the stored value back to its
 * declared type. Instances come from the no-arg constructor, from a JSON string or JSONObject, or
 * from jsonFactory, and d() turns the store back into JSON. The same data object is handed to the
 * base class through c(), so base-class code and the accessors here read and write the same
 * values.
 */
package com.calvotro.common.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.a.c;
import com.calvotro.sdk.c_2;
import com.calvotro.sdk.d;
import com.calvotro.sdk.e;
import com.calvotro.sdk.g;
import com.calvotro.sdk.v3.a_2;

import java.util.List;

import org.json.JSONObject;

public class PaymentConfig extends e implements g {
  static {
    new Parcelable.Creator<PaymentConfig>() {

      public PaymentConfig[] newArray(int size) {
        return new PaymentConfig[size];
      }

      // Rebuilds a config from a Parcel by reading an object through a_2.b.a, whose a() result
      // seeds the constructor, and then two Bundles; Parcel reads are positional, so this order
      // must match the order in which the data was written.
      public PaymentConfig createFromParcel(Parcel source) {
        PaymentConfig config = new PaymentConfig(a_2.b.a.createFromParcel(source).a());
        // The first Bundle is read with the loader of the enclosing Creator class so Parcelable
        // values inside it can be resolved, while the second uses the default loader.
        config.data.b(source.readBundle(getClass().getClassLoader()));
        config.data.a(source.readBundle());
        return config;
      }

    };
  }

  /**
   * Lets generic JSON code build a PaymentConfig through the g.a interface; each call delegates to
   * the JSONObject constructor, so it behaves exactly like new PaymentConfig(json).
   */
  public static final g.a<PaymentConfig> jsonFactory = new g.a<PaymentConfig>() {
    @Override
    public PaymentConfig a(JSONObject jsonObject) {
      return new PaymentConfig(jsonObject);
    }
  };

  /**
   * Each getter looks up its ConfigKey in data and casts the result; the cast must match the type
   * fixed by that key's extraction strategy, or it fails with ClassCastException at runtime.
   */
  public final String getIdentification() {
    return (String) data.a(ConfigKey.identification);
  }

  public final String getTerminalManagerId() {
    return (String) data.a(ConfigKey.terminalManagerId);
  }

  public final String getVersion() {
    return (String) data.a(ConfigKey.version);
  }

  public final OnlineTxFinancialCapture getOnlineTxFinancialCapture() {
    return (OnlineTxFinancialCapture) data.a(ConfigKey.onlineTxFinancialCapture);
  }

  public final ExchangePolicy getOnlineTxCompletionExchangePolicy() {
    return (ExchangePolicy) data.a(ConfigKey.onlineTxCompletionExchangePolicy);
  }

  /**
   * The delay is kept as a String, not a number, because its key is declared with String.class;
   * any parsing is left to callers.
   */
  public final String getOnlineDelay() {
    return (String) data.a(ConfigKey.onlineDelay);
  }

  public final Integer getOnlineMaxRetries() {
    return (Integer) data.a(ConfigKey.onlineMaxRetries);
  }

  public final Boolean getCompleteFailedOnlineTx() {
    return (Boolean) data.a(ConfigKey.completeFailedOnlineTx);
  }

  public final Boolean getCompleteDeclinedOnlineTx() {
    return (Boolean) data.a(ConfigKey.completeDeclinedOnlineTx);
  }

  public final OfflineTxFinancialCapture getOfflineTxFinancialCapture() {
    return (OfflineTxFinancialCapture) data.a(ConfigKey.offlineTxFinancialCapture);
  }

  public final ExchangePolicy getOfflineTxCompletionExchangePolicy() {
    return (ExchangePolicy) data.a(ConfigKey.offlineTxCompletionExchangePolicy);
  }

  public final String getOfflineDelay() {
    return (String) data.a(ConfigKey.offlineDelay);
  }

  public final Integer getOfflineMaxRetries() {
    return (Integer) data.a(ConfigKey.offlineMaxRetries);
  }

  public final Boolean getCompleteFailedOfflineTx() {
    return (Boolean) data.a(ConfigKey.completeFailedOfflineTx);
  }

  public final Boolean getCompleteDeclinedOfflineTx() {
    return (Boolean) data.a(ConfigKey.completeDeclinedOfflineTx);
  }

  /**
   * The cast to List<MessageItem> is unchecked: generics are erased, so element types are only
   * checked when callers use individual items.
   */
  public final List<MessageItem> getMessageItems() {
    return (List<MessageItem>) data.a(ConfigKey.messageItems);
  }

  public final Boolean getProtectedCardData() {
    return (Boolean) data.a(ConfigKey.protectedCardData);
  }

  public final Boolean getSplitTotals() {
    return (Boolean) data.a(ConfigKey.splitTotals);
  }

  public final Boolean getTotalsPerCurrency() {
    return (Boolean) data.a(ConfigKey.totalsPerCurrency);
  }

  /**
   * Field initializers run before any constructor body, so data is already built here even though
   * it is declared further down; the other constructors call this() and then fill it.
   */
  public PaymentConfig() { }

  /**
   * Parses the text through data.a(String); callers should be ready for the declared
   * IllegalArgumentException from that parse.
   */
  public PaymentConfig(String json) throws IllegalArgumentException {
    this();
    data.a(json);
  }

  public PaymentConfig(JSONObject json) {
    this();
    data.a(json);
  }

  /**
   * Serializes by returning data's JSON form, the counterpart of the JSON constructors and
   * jsonFactory.
   */
  @Override
  public final JSONObject d() {
    return data.b();
  }

  /**
   * Each setter stores its value under the matching ConfigKey and returns what data.a gives back,
   * typed as PaymentConfig, which lets setter calls be chained.
   */
  public final PaymentConfig setIdentification(String value) {
    return data.a(value, ConfigKey.identification);
  }

  public final PaymentConfig setTerminalManagerId(String value) {
    return data.a(value, ConfigKey.terminalManagerId);
  }

  public final PaymentConfig setVersion(String value) {
    return data.a(value, ConfigKey.version);
  }

  public final PaymentConfig setOnlineTxFinancialCapture(OnlineTxFinancialCapture value) {
    return data.a(value, ConfigKey.onlineTxFinancialCapture);
  }

  public final PaymentConfig setOnlineTxCompletionExchangePolicy(ExchangePolicy value) {
    return data.a(value, ConfigKey.onlineTxCompletionExchangePolicy);
  }

  public final PaymentConfig setOnlineDelay(String value) {
    return data.a(value, ConfigKey.onlineDelay);
  }

  public final PaymentConfig setOnlineMaxRetries(Integer value) {
    return data.a(value, ConfigKey.onlineMaxRetries);
  }

  public final PaymentConfig setCompleteFailedOnlineTx(Boolean value) {
    return data.a(value, ConfigKey.completeFailedOnlineTx);
  }

  public final PaymentConfig setCompleteDeclinedOnlineTx(Boolean value) {
    return data.a(value, ConfigKey.completeDeclinedOnlineTx);
  }

  public final PaymentConfig setOfflineTxFinancialCapture(OfflineTxFinancialCapture value) {
    return data.a(value, ConfigKey.offlineTxFinancialCapture);
  }

  public final PaymentConfig setOfflineTxCompletionExchangePolicy(ExchangePolicy value) {
    return data.a(value, ConfigKey.offlineTxCompletionExchangePolicy);
  }

  public final PaymentConfig setOfflineDelay(String value) {
    return data.a(value, ConfigKey.offlineDelay);
  }

  public final PaymentConfig setOfflineMaxRetries(Integer value) {
    return data.a(value, ConfigKey.offlineMaxRetries);
  }

  public final PaymentConfig setCompleteFailedOfflineTx(Boolean value) {
    return data.a(value, ConfigKey.completeFailedOfflineTx);
  }

  public final PaymentConfig setCompleteDeclinedOfflineTx(Boolean value) {
    return data.a(value, ConfigKey.completeDeclinedOfflineTx);
  }

  public final PaymentConfig setMessageItems(List<MessageItem> value) {
    return data.a(value, ConfigKey.messageItems);
  }

  public final PaymentConfig setProtectedCardData(Boolean value) {
    return data.a(value, ConfigKey.protectedCardData);
  }

  public final PaymentConfig setSplitTotals(Boolean value) {
    return data.a(value, ConfigKey.splitTotals);
  }

  public final PaymentConfig setTotalsPerCurrency(Boolean value) {
    return data.a(value, ConfigKey.totalsPerCurrency);
  }

  /**
   * Backs every getter and setter, and is constructed with this config as its owner.
   */
  private final d<PaymentConfig> data = new d<PaymentConfig>(PaymentConfig.this);

  /**
   * Hands the shared store to the base class e so it works on the same values as the accessors
   * here.
   */
  @Override
  protected final d<PaymentConfig> c() {
    return data;
  }

  /**
   * The name of each constant is the field key, and its strategy fixes how the value is read back.
   * Enum types use c.a, plain values use com.calvotro.sdk.a.a.a, and the list uses
   * com.calvotro.sdk.a.g.a. Renaming a constant changes the key it uses.
   */
  enum ConfigKey implements c_2 {
    identification(com.calvotro.sdk.a.a.a(String.class)),
    terminalManagerId(com.calvotro.sdk.a.a.a(String.class)),
    version(com.calvotro.sdk.a.a.a(String.class)),
    onlineTxFinancialCapture(c.a(OnlineTxFinancialCapture.class)),
    onlineTxCompletionExchangePolicy(c.a(ExchangePolicy.class)),
    onlineDelay(com.calvotro.sdk.a.a.a(String.class)),
    onlineMaxRetries(com.calvotro.sdk.a.a.a(Integer.class)),
    completeFailedOnlineTx(com.calvotro.sdk.a.a.a(Boolean.class)),
    completeDeclinedOnlineTx(com.calvotro.sdk.a.a.a(Boolean.class)),
    offlineTxFinancialCapture(c.a(OfflineTxFinancialCapture.class)),
    offlineTxCompletionExchangePolicy(c.a(ExchangePolicy.class)),
    offlineDelay(com.calvotro.sdk.a.a.a(String.class)),
    offlineMaxRetries(com.calvotro.sdk.a.a.a(Integer.class)),
    completeFailedOfflineTx(com.calvotro.sdk.a.a.a(Boolean.class)),
    completeDeclinedOfflineTx(com.calvotro.sdk.a.a.a(Boolean.class)),
    /**
     * Each element is built with MessageItem.JSON_CREATOR, so MessageItem's own JSON factory
     * decides how the items are read.
     */
    messageItems(com.calvotro.sdk.a.g.a(MessageItem.JSON_CREATOR)),
    protectedCardData(com.calvotro.sdk.a.a.a(Boolean.class)),
    splitTotals(com.calvotro.sdk.a.a.a(Boolean.class)),
    totalsPerCurrency(com.calvotro.sdk.a.a.a(Boolean.class));

    /**
     * Fixed per constant when the enum is created and returned unchanged by getExtractionStrategy,
     * which the c_2 interface requires.
     */
    private final com.calvotro.sdk.a.d extractionStrategy;

    @Override
    public com.calvotro.sdk.a.d getExtractionStrategy() { return extractionStrategy; }

    private ConfigKey(com.calvotro.sdk.a.d extractionStrategy) {
      this.extractionStrategy = extractionStrategy;
    }
  }


}
