/*
 * Emits the serial string of each connected device, read from the device flow. It errors with
 * BondingException when that flow completes without any device.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import javax.inject.Inject

class DeviceIdStream @Inject constructor(private val deviceSource: DeviceConnector,
                                         private val connector: DeviceOperations) {

  /**
   * Serials are read concurrently through flatMapSingle, so their order can differ from the device
   * order, and a single failed read terminates the stream.
   */
  fun observeDeviceIds(): Observable<String> = deviceSource.connectedDevices.asObservable()
      .switchIfEmpty(Observable.error(BondingException()))
      .flatMapSingle { device -> connector.readSerial(device) }

}
