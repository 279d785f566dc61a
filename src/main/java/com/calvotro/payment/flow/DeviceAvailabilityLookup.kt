/*
 * Streams device info for each connected device. The device flow is adapted to an Observable, and
 * an empty flow is turned into a BondingException.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.DeviceInfo2
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import javax.inject.Inject

class DeviceAvailabilityLookup @Inject constructor(
    private val connector: DeviceOperations,
    private val deviceSource: DeviceConnector) {

  /**
   * BondingException is built when this method is called, not on subscribe. flatMapSingle reads
   * the devices concurrently, so info can arrive out of device order, and one failed read errors
   * the whole stream.
   */
  fun observeAvailability(): Observable<DeviceInfo2> = deviceSource.connectedDevices.asObservable()
      .switchIfEmpty(Observable.error(BondingException()))
      .flatMapSingle { device -> connector.readDeviceInfo(device) }

}
