package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.reader.model.ReaderDeviceInfo

/**
 * Keeps only handles whose connection type is BLE.
 */
internal object BleDeviceFilter : (DeviceHandle) -> Boolean {
  override fun invoke(device: DeviceHandle) = device.deviceInfo.connectionType == ReaderDeviceInfo.ConnectionType.BLE
}
