/*
 * Holds device settings for receipts, signature capture, signature timeout and national ID entry,
 * each a boxed value behind a getter and a void setter. Its parcel form is empty, so
 * createFromParcel returns a new DeviceConfig with every setting null, whatever was set on the
 * sender.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceConfig implements Parcelable {
  /**
   * Because nothing is written, any two DeviceConfig objects look the same once parcelled, and
   * reading never fails and never consumes bytes.
   */
  public static final Parcelable.Creator<DeviceConfig> CREATOR = new Parcelable.Creator<DeviceConfig>() {
    @Override
    public DeviceConfig createFromParcel(Parcel in) {
      return new DeviceConfig();
    }

    @Override
    public DeviceConfig[] newArray(int size) {
      return new DeviceConfig[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * Each flag is a Boolean with three states: true, false, and null for not configured. A test
   * such as if (getSignatureAlwaysRequired()) throws NullPointerException when the value is null.
   */
  private Boolean removeCvmResultOnMerchantReceipt;
  private Boolean showSignatureVerificationScreen;
  private Boolean signatureAlwaysRequired;
  private Boolean signatureFlowCompletionHandledByPaymentApp;
  /**
   * A timeout in milliseconds held as a Long, where null means not configured.
   */
  private Long onScreenSignatureTimeoutMillis;
  private Boolean requiredNationalDocumentIdEnabled;
  private Boolean autoPrintVoidReceipts;
  private Boolean allowCustomerPrintDeclinedReceipts;

  /**
   * Getters return the stored object as is, null included, with no default applied.
   */
  public Boolean getRemoveCvmResultOnMerchantReceipt() {
    return removeCvmResultOnMerchantReceipt;
  }

  public void setRemoveCvmResultOnMerchantReceipt(Boolean removeCvmResultOnMerchantReceipt) {
    this.removeCvmResultOnMerchantReceipt = removeCvmResultOnMerchantReceipt;
  }

  public Boolean getShowSignatureVerificationScreen() {
    return showSignatureVerificationScreen;
  }

  public void setShowSignatureVerificationScreen(Boolean showSignatureVerificationScreen) {
    this.showSignatureVerificationScreen = showSignatureVerificationScreen;
  }

  public Boolean getSignatureAlwaysRequired() {
    return signatureAlwaysRequired;
  }

  public void setSignatureAlwaysRequired(Boolean signatureAlwaysRequired) {
    this.signatureAlwaysRequired = signatureAlwaysRequired;
  }

  public Boolean getSignatureFlowCompletionHandledByPaymentApp() {
    return signatureFlowCompletionHandledByPaymentApp;
  }

  public void setSignatureFlowCompletionHandledByPaymentApp(Boolean signatureFlowCompletionHandledByPaymentApp) {
    this.signatureFlowCompletionHandledByPaymentApp = signatureFlowCompletionHandledByPaymentApp;
  }

  public Long getOnScreenSignatureTimeoutMillis() {
    return onScreenSignatureTimeoutMillis;
  }

  /**
   * The setter stores the value as given, so a zero or negative timeout is kept unchanged.
   */
  public void setOnScreenSignatureTimeoutMillis(Long onScreenSignatureTimeoutMillis) {
    this.onScreenSignatureTimeoutMillis = onScreenSignatureTimeoutMillis;
  }

  public Boolean getRequiredNationalDocumentIdEnabled() {
    return requiredNationalDocumentIdEnabled;
  }

  public void setRequiredNationalDocumentIdEnabled(Boolean requiredNationalDocumentIdEnabled) {
    this.requiredNationalDocumentIdEnabled = requiredNationalDocumentIdEnabled;
  }

  public Boolean getAutoPrintVoidReceipts() {
    return autoPrintVoidReceipts;
  }

  public void setAutoPrintVoidReceipts(Boolean autoPrintVoidReceipts) {
    this.autoPrintVoidReceipts = autoPrintVoidReceipts;
  }

  public Boolean getAllowCustomerPrintDeclinedReceipts() {
    return allowCustomerPrintDeclinedReceipts;
  }

  public void setAllowCustomerPrintDeclinedReceipts(Boolean allowCustomerPrintDeclinedReceipts) {
    this.allowCustomerPrintDeclinedReceipts = allowCustomerPrintDeclinedReceipts;
  }
}
