/*
 * Refreshes the stored details of every connected device and forwards each device's secure board
 * reports to the payment gateway, as one Completable. If the connected-device stream ends without
 * a device, it fails with BondingException. Otherwise each device is read, its fields are copied
 * onto its own deviceInfo in place, and then its report stream is drained. The whole result
 * completes only after every device's chain completes, and an error in any one of them fails it.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model2.PaymentGateway
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking

class DeviceInfoSync @Inject constructor(private val deviceConnector: DeviceConnector,
                                          private val paymentStore: PaymentGateway,
                                          private val deviceLookup: DeviceOperations) {

    fun syncDevices(b: Boolean?, i: Int) : Completable {
        return deviceConnector.connectedDevices.asObservable().switchIfEmpty(Observable.error(BondingException()))
            .flatMapCompletable { f ->
                deviceLookup.readDeviceInfo(f).flatMapCompletable { av ->
                    f.deviceInfo.serialNumber = av.serialNumber
                    // The values are written onto the device object itself rather than onto a
                    // copy, and this happens before the board report is requested.
                    f.deviceInfo.model = av.model
                    f.deviceInfo.firmwareVersion = av.firmwareVersion
                    f.deviceInfo.kernelVersion = av.kernelVersion
                    f.deviceInfo.bootloaderVersion = av.bootloaderVersion
                    f.deviceInfo.hardwareVersion = av.hardwareVersion
                    f.deviceInfo.manufacturer = av.manufacturer
                    f.deviceInfo.osVersion = av.osVersion
                    // Each report is sent inside runBlocking, which holds the emitting thread
                    // until the send returns. ignoreElements then keeps only completion or error.
                    deviceConnector.getSecureBoardReport(f).asObservable().doOnNext {
                        runBlocking {
                            paymentStore.sendReceipt(it)
                        }
                    }.ignoreElements()
                }
            }
    }

}
