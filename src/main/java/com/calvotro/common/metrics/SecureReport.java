/*
 * Report record whose values live in one store object keyed by the SecureReportField constants.
 * Each getter casts what store.a returns for one constant, and each setter passes the value and
 * its constant to store.a and returns that result typed as SecureReport. Field initializers run
 * before any constructor body, so the store already exists when the JSON constructor hands it the
 * object. d() returns the store's JSON form, and c() exposes the same store through the base type.
 */
package com.calvotro.common.metrics;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.a.c;
import com.calvotro.sdk.c_2;
import com.calvotro.sdk.d;
import com.calvotro.sdk.g;

import org.json.JSONObject;

public class SecureReport extends com.calvotro.sdk.e implements g {

  static {
    new Parcelable.Creator<SecureReport>() {
      @Override
      public SecureReport createFromParcel(Parcel in) {
        SecureReport report = new SecureReport(com.calvotro.sdk.v3.a_2.b.a.createFromParcel(in).a());
        report.store.b(in.readBundle(getClass().getClassLoader()));
        report.store.a(in.readBundle());
        return report;
      }

      @Override
      public SecureReport[] newArray(int size) {
        return new SecureReport[size];
      }
    };
    new g.a<SecureReport>() {
      @Override
      public SecureReport a(JSONObject from) {
        return new SecureReport(from);
      }
    };
  }

  /**
   * Keys into the store, one per report value. Each carries an extraction strategy built from its
   * Java type: com.calvotro.sdk.a.a for String, Long and Boolean values, and c given the enum
   * class for type.
   */
  enum SecureReportField implements c_2 {
    id(com.calvotro.sdk.a.a.a(String.class)),
    type(c.a(SecureReportType.class)),
    cipherText(com.calvotro.sdk.a.a.a(String.class)),
    createdTime(com.calvotro.sdk.a.a.a(Long.class)),
    clientCreatedTime(com.calvotro.sdk.a.a.a(Long.class)),
    deviceId(com.calvotro.sdk.a.a.a(String.class)),
    message(com.calvotro.sdk.a.a.a(String.class)),
    merchantId(com.calvotro.sdk.a.a.a(String.class)),
    merchantName(com.calvotro.sdk.a.a.a(String.class)),
    deviceSerial(com.calvotro.sdk.a.a.a(String.class)),
    clearText(com.calvotro.sdk.a.a.a(String.class)),
    pinDisabled(com.calvotro.sdk.a.a.a(Boolean.class)),
    originatingSerial(com.calvotro.sdk.a.a.a(String.class)),
    originatingCpuId(com.calvotro.sdk.a.a.a(String.class));

    private final com.calvotro.sdk.a.d extractionStrategy;

    SecureReportField(com.calvotro.sdk.a.d s) {
      this.extractionStrategy = s;
    }

    public com.calvotro.sdk.a.d getExtractionStrategy() {
      return this.extractionStrategy;
    }
  }

  /**
   * Built with this report as its argument, so every getter, setter and c() share one instance per
   * report.
   */
  private final d<SecureReport> store = new d<SecureReport>(this)
          ;

  public SecureReport() {

  }

  /**
   * Returns the field itself rather than a copy, so changes made through the base type show up in
   * this report's getters.
   */
  @Override
  protected d c() {
    return this.store;
  }

  /**
   * Delegating to this() adds no work of its own; the store comes from the field initializer.
   */
  public SecureReport(JSONObject json) {
    this();
    this.store.a(json);
  }

  @Override
  public JSONObject d() {
    return this.store.b();
  }

  /**
   * The cast throws ClassCastException if the stored value is not a SecureReportType.
   */
  public SecureReportType getType() {
    return (SecureReportType) this.store.a(SecureReportField.type);
  }

  public String getDeviceSerial() {
    return (String) this.store.a(SecureReportField.deviceSerial);
  }

  public SecureReport setType(SecureReportType value) {
    return this.store.a(value, SecureReportField.type);
  }

  public SecureReport setCipherText(String value) {
    return this.store.a(value, SecureReportField.cipherText);
  }

  public SecureReport setDeviceSerial(String value) {
    return this.store.a(value, SecureReportField.deviceSerial);
  }

  public SecureReport setPinDisabled(Boolean value) {
    return this.store.a(value, SecureReportField.pinDisabled);
  }

  public SecureReport setOriginatingSerial(String value) {
    return this.store.a(value, SecureReportField.originatingSerial);
  }

  public SecureReport setOriginatingCpuId(String value) {
    return this.store.a(value, SecureReportField.originatingCpuId);
  }
}
