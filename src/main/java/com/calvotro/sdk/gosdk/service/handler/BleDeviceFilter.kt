/*
 * Predicate that accepts a device handle only when its device info reports a BLE connection type.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.DeviceInfo2

internal object BleDeviceFilter : (DeviceHandle) -> Boolean {
  override fun invoke(device: DeviceHandle) = device.deviceInfo.connectionType == DeviceInfo2.ConnectionType.BLE
}
