/*
 * Collects the settings of a capture: amount, optional tip, tax and surcharge, charge type,
 * references, entry and offline options, tokenizing and partial-auth flags, processing info, flow
 * type and metadata. Most fields are public and set directly, while processingInfo and flowType go
 * through plain getters and setters. Its parcel form is empty, so none of these values travel in a
 * Parcel, and a read gives an instance with every field at its default.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CaptureRequest2 implements Parcelable {
  public static final Parcelable.Creator<CaptureRequest2> CaptureRequestCreator = new Parcelable.Creator<CaptureRequest2>() {
    @Override
    public CaptureRequest2 createFromParcel(Parcel in) {
      return new CaptureRequest2();
    }

    @Override
    public CaptureRequest2[] newArray(int size) {
      return new CaptureRequest2[size];
    }
  };

  public static final Parcelable.Creator<CaptureRequest2> CREATOR = CaptureRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * amount is a primitive and defaults to 0, while the boxed Long, Boolean and Integer fields
   * below default to null, so they can tell an unset option from zero or false; unboxing one that
   * is null throws NullPointerException.
   */
  public long amount;
  public Long tipAmount;
  public Long taxAmount;
  public ChargeType chargeType;
  public String externalReferenceId;
  public String externalPaymentId;
  public String requestId;
  public ClientInfo clientInfo;
  public Boolean allowOffline;
  public Boolean allowSwipe;
  public Boolean allowTipAdjust;
  public Integer timeout;
  public Long surcharge;
  public RiskAttributes2 riskAttributes;
  public String invoiceNumber;
  public PaymentSource paymentSource;
  public java.util.List<com.calvotro.sdk.v3.payments.ag> taxRates;
  public int entryMethods;
  public boolean preAuth;
  public Boolean disableRestartTransactionOnFailure;
  public Boolean askTip;
  public com.calvotro.sdk.v3.payments.s cardInfo;
  public com.calvotro.sdk.v3.payments.TokenizeOptions tokenizeOptions;
  public boolean partialAuth;
  public boolean allowPartialAuth;
  public com.calvotro.sdk.v3.payments.e customerIdentification;
  public com.calvotro.payment.model.ServiceChargeAmount2 verification;
  public Boolean disableCashBack;
  public Boolean autoCapture;
  public boolean tokenize;
  private ProcessingInfo processingInfo;
  private FlowType flowType;

  public ProcessingInfo getProcessingInfo() {
    return processingInfo;
  }

  public void setProcessingInfo(ProcessingInfo processingInfo) {
    this.processingInfo = processingInfo;
  }

  public FlowType getFlowType() {
    return flowType;
  }

  public void setFlowType(FlowType flowType) {
    this.flowType = flowType;
  }

  public java.util.Map<String, String> metadata;
  public AccountType accountType;
}
