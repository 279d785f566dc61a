/*
 * Flushes every connected device and reports them together as one Completable. It fails with
 * BondingException when no device is connected.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import javax.inject.Inject

class DeviceDisconnector2 @Inject constructor(
    private val connector: PaymentDevice2,
    private val deviceSource: DeviceConnector) {

  /**
   * flatMapCompletable completes only after every flush completes. The first failing flush ends
   * the whole Completable with that error.
   */
  fun disconnectAll(): Completable = deviceSource.connectedDevices.asObservable()
      .switchIfEmpty(Observable.error { noDevicesError() })
      .flatMapCompletable { device -> connector.flushDevice(device) }

  private fun noDevicesError(): Throwable = BondingException()

}
