/*
 * Describes a reader device through fluent setters that each store one field and return this, and
 * short-named getters for most fields. Setter and getter letters do not match: e(String) sets the
 * serial number but g() reads it, and g(String) sets the firmware version but j() reads it.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** Information about a reader device. */
public class ab {
  private String securityState;
  private String deviceId;
  private String expiryDate;
  private DeviceState deviceState;
  private SigningState signingState;
  private String osVersion;
  private java.util.Map<String,String> extras;
  private String romVersion;
  private String bluetoothIdentifier;
  private String bluetoothName;
  private String serialNumber;
  private Integer batteryLevel;
  private Boolean connected;
  private String firmwareVersion;
  private String modelName;
  private Boolean pairingConfirmed;
  private java.util.List<ai> components;

  /**
   * Overloads named a and b are chosen by argument type, so a(Boolean) sets connected, b(Boolean)
   * sets pairingConfirmed and b(Integer) sets batteryLevel; a bare null argument to a or b does
   * not compile because several overloads match.
   */
  public ab b(String securityState) {
    this.securityState = securityState;
    return this;
  }

  public ab a(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  public ab i(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  public ab a(DeviceState deviceState) {
    this.deviceState = deviceState;
    return this;
  }

  public ab a(SigningState signingState) {
    this.signingState = signingState;
    return this;
  }

  public ab f(String osVersion) {
    this.osVersion = osVersion;
    return this;
  }

  /**
   * Keeps the caller's map itself, so later changes the caller makes to it show through this
   * object.
   */
  public ab a(java.util.Map<String,String> extras) {
    this.extras = extras;
    return this;
  }

  public ab j(String romVersion) {
    this.romVersion = romVersion;
    return this;
  }

  public ab c(String bluetoothIdentifier) {
    this.bluetoothIdentifier = bluetoothIdentifier;
    return this;
  }

  public ab d(String bluetoothName) {
    this.bluetoothName = bluetoothName;
    return this;
  }

  public ab e(String serialNumber) {
    this.serialNumber = serialNumber;
    return this;
  }

  public ab b(Integer batteryLevel) {
    this.batteryLevel = batteryLevel;
    return this;
  }

  public ab a(Boolean connected) {
    this.connected = connected;
    return this;
  }

  public ab g(String firmwareVersion) {
    this.firmwareVersion = firmwareVersion;
    return this;
  }

  public ab h(String modelName) {
    this.modelName = modelName;
    return this;
  }

  public ab b(Boolean pairingConfirmed) {
    this.pairingConfirmed = pairingConfirmed;
    return this;
  }

  /**
   * Stores the caller's list itself, not a copy.
   */
  public ab a(java.util.List<ai> components) {
    this.components = components;
    return this;
  }

  public String b() {
    return securityState;
  }

  public String e() {
    return bluetoothIdentifier;
  }

  public String f() {
    return bluetoothName;
  }

  /**
   * Boxed Boolean: null means the value was never set, which differs from false.
   */
  public Boolean i() {
    return connected;
  }

  public String g() {
    return serialNumber;
  }

  public Integer h() {
    return batteryLevel;
  }

  public String j() {
    return firmwareVersion;
  }

  public String k() {
    return modelName;
  }

  public Boolean l() {
    return pairingConfirmed;
  }

  public String n() {
    return osVersion;
  }

  public String m() {
    return romVersion;
  }

  public DeviceState o() {
    return deviceState;
  }

  public SigningState p() {
    return signingState;
  }
}
