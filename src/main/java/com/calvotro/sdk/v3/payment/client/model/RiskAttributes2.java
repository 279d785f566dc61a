/*
 * Plain mutable holder, not Parcelable, of string risk fields: a product brand, four numbered
 * signals, and a source, device id, latitude and longitude. Every field starts null, and the
 * setters store values as given with no trimming or check. Coordinates therefore keep whatever
 * text form the caller supplied, and whoever reads them must parse them.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** Risk signals sent with a payment. */
public class RiskAttributes2 {

  private String productBrand;
  private String signal1;
  private String signal2;
  private String signal3;
  private String signal4;

  public String getProductBrand() {
    return productBrand;
  }

  public void setProductBrand(String productBrand) {
    this.productBrand = productBrand;
  }

  public String getSignal1() {
    return signal1;
  }

  public void setSignal1(String signal1) {
    this.signal1 = signal1;
  }

  public String getSignal2() {
    return signal2;
  }

  public void setSignal2(String signal2) {
    this.signal2 = signal2;
  }

  public String getSignal3() {
    return signal3;
  }

  public void setSignal3(String signal3) {
    this.signal3 = signal3;
  }

  public String getSignal4() {
    return signal4;
  }

  public void setSignal4(String signal4) {
    this.signal4 = signal4;
  }

  private String source;
  private String deviceId;
  /**
   * Held as text rather than a number, so an empty or malformed value is accepted here unchanged.
   */
  private String latitude;
  private String longitude;

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getLatitude() {
    return latitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }
}
