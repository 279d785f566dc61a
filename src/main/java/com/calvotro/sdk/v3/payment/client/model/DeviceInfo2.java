/*
 * Carries the reader's state to SDK listeners as plain fields with getters and setters.
 * ConfigurationFlowBinder fills one of these for each successful device-info read. Getters mix
 * plain and get-prefixed names, so match a getter to its setter by the field it touches, not by
 * its name.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceInfo2 implements Parcelable {
  public static final Parcelable.Creator<DeviceInfo2> DeviceInfo2Creator = new Parcelable.Creator<DeviceInfo2>() {
    @Override
    public DeviceInfo2 createFromParcel(Parcel in) {
      return new DeviceInfo2();
    }

    @Override
    public DeviceInfo2[] newArray(int size) {
      return new DeviceInfo2[size];
    }
  };

  /**
   * Android finds a Parcelable's creator through the static field named CREATOR. This field holds
   * the same object as DeviceInfo2Creator.
   */
  public static final Parcelable.Creator<DeviceInfo2> CREATOR = DeviceInfo2Creator;

  @Override
  public int describeContents() {
    // Zero means the contents hold no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * Starts false. The boxed fields below start null, so an unset battery or DFU flag reads as null
   * rather than 0 or false.
   */
  private boolean connected;
  private String bluetoothIdentifier;
  private String bluetoothName;
  private String serialNumber;
  private Integer battery;
  private Boolean dfuMode;
  private String bleFirmwareVersion;
  private String spFirmwareVersion;
  private String keyStatus;
  private DeviceState deviceState;
  private SigningState signingState;

  public boolean isConnected() {
    return connected;
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public String bluetoothIdentifier() {
    return bluetoothIdentifier;
  }

  public void setBluetoothIdentifier(String bluetoothIdentifier) {
    this.bluetoothIdentifier = bluetoothIdentifier;
  }

  public String bluetoothName() {
    return bluetoothName;
  }

  public void setBluetoothName(String bluetoothName) {
    this.bluetoothName = bluetoothName;
  }

  public String serialNumber() {
    return serialNumber;
  }

  /**
   * Returns the same field as serialNumber().
   */
  public String getSerialNumber() {
    return serialNumber;
  }

  /**
   * Reads the battery field that setBattery writes.
   */
  public Integer batteryLevel() {
    return battery;
  }

  public void setBattery(Integer battery) {
    this.battery = battery;
  }

  public Boolean isDfuMode() {
    return dfuMode;
  }

  public void setDfuMode(Boolean dfuMode) {
    this.dfuMode = dfuMode;
  }

  public String bleFirmwareVersion() {
    return bleFirmwareVersion;
  }

  public String spFirmwareVersion() {
    return spFirmwareVersion;
  }

  public String getKeyStatus() {
    return keyStatus;
  }

  public void setKeyStatus(String keyStatus) {
    this.keyStatus = keyStatus;
  }

  public DeviceState getDeviceState() {
    return deviceState;
  }

  public SigningState getSigningState() {
    return signingState;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setSpFirmwareVersion(String spFirmwareVersion) {
    this.spFirmwareVersion = spFirmwareVersion;
  }

  private String hardwareVersion;

  public String getHardwareVersion() {
    return hardwareVersion;
  }

  public void setHardwareVersion(String hardwareVersion) {
    this.hardwareVersion = hardwareVersion;
  }

  private String chipUid;

  public String getChipUid() {
    return chipUid;
  }

  public void setChipUid(String chipUid) {
    this.chipUid = chipUid;
  }

  /**
   * deviceState and signingState stay null until these setters run; the binder sets both on every
   * read.
   */
  public void setDeviceState(DeviceState deviceState) {
    this.deviceState = deviceState;
  }

  public void setSigningState(SigningState signingState) {
    this.signingState = signingState;
  }
}
