/*
 * Static wrappers that delegate SDK readiness to SdkState and feature checks to DeviceFeatures.
 */
package com.calvotro.payment.tlv

import com.calvotro.device.DeviceFeatures
import com.calvotro.sdk.state.SdkState

object PlatformChecks {

  @JvmStatic
  fun isSdkReady(): Boolean {
    return SdkState.isReady()
  }


  @JvmStatic
  fun hasFeature(feature: String?): Boolean {
    return DeviceFeatures.isDevice(feature)
  }

}
