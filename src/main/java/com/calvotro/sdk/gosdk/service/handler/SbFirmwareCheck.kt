/*
 * Reads a device's info, logs its SB firmware version and starts the bundled ROM update only when
 * that version equals the bad one. filter turns the read into an empty Maybe for any other
 * version, so the returned stream then emits nothing.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.AidInfo
import io.reactivex.ObservableSource

internal class SbFirmwareCheck(private val manager: CloverReaderManagerImpl) :
  (DeviceHandle) -> ObservableSource<out AidInfo.UpdateProgress> {
  override fun invoke(device: DeviceHandle): ObservableSource<out AidInfo.UpdateProgress> {
    return manager.cardReaderConfigManager
      .readDeviceInfo(device)
      .map(SbVersionLogger)
      .filter(BadSbVersionMatcher(manager))
      .flatMapObservable(BundledRomUpdater(manager, device))
  }
}
