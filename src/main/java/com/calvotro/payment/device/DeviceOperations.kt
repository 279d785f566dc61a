/*
 * Declares device-level operations, mostly as RxJava Singles or Completables: checking
 * compatibility with a key config, applying configuration, loading keys, sending commands, running
 * a procedure with an EMV data map, querying state, reading device info, serial and status, and
 * syncing the clock from a time response. Only isCompatible answers synchronously.
 */
package com.calvotro.payment.device

import com.calvotro.core.api.time.TimeRequestResponse
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.KeyConfig
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.RkiKeyCodeAndMerchantId
import com.calvotro.payment.model.RkiRequest
import com.calvotro.payment.model.RkiResponse
import com.calvotro.payment.model.SbDateTimeRequest

import io.reactivex.Completable
import io.reactivex.Single

interface DeviceOperations {

    fun isCompatible(deviceHandle: DeviceHandle?, keyConfig: KeyConfig?): Boolean

    /**
     * May return null instead of a Completable, unlike sendCommand, so callers must check before
     * subscribing.
     */
    fun applyConfig(device: DeviceHandle?, mac: KernelConfig?, getInfo: Merchant2.TAKey?): Completable?

    fun loadKeys(device: DeviceHandle?): Single<RkiKeyCodeAndMerchantId?>

    fun sendCommand(deviceHandle: DeviceHandle?, resultConstraints: RkiResponse?, deviceInfoCommand: String?): Completable

    fun runProcedure(deviceHandle: DeviceHandle?, emvDataMap: Map<String?, String?>?, requestDetails: Merchant2?, keyConfig: KeyConfig?): Single<Boolean?>

    fun queryState(deviceHandle: DeviceHandle?, attemptDetails: Map<String?, String?>?): Single<RkiRequest?>

    fun readDeviceInfo(deviceHandle: DeviceHandle?): Single<DeviceInfo2>

    fun syncClock(deviceHandle: DeviceHandle?, timeRequestResponse: TimeRequestResponse?): Single<Boolean?>

    fun readSerial(deviceHandle: DeviceHandle?): Single<String?>

    fun readStatus(deviceHandle: DeviceHandle?): Single<SbDateTimeRequest?>
}
