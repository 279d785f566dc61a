/*
 * Reports readiness by returning the DeviceFeatures flag unchanged; the class has no instances.
 */
package com.calvotro.sdk.state;

import com.calvotro.device.DeviceFeatures;

/** Whether the platform the SDK runs on is ready to use, which is so on the maker's devices. */
public final class SdkState {
  private SdkState() {
  }

  public static boolean isReady() {
    return DeviceFeatures.isClover;
  }
}
