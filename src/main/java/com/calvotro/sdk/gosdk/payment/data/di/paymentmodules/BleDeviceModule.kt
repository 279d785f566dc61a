/*
 * Publishes a single BLE card-reader device manager under both the DeviceManager2 and
 * DeviceConnector interfaces. The companion provider scopes the implementation under a qualifier,
 * and both bindings draw on it.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules

import com.calvotro.bluetooth.device.core.BleCardReaderDeviceManagerImpl
import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceManager2

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

@Module
interface BleDeviceModule {
    @Binds
    @Singleton
    fun bindBleDeviceManager(@Named("BleCardReaderDeviceManager") impl: BleCardReaderDeviceManagerImpl): DeviceManager2

    @Binds
    @Singleton
    fun bindCardReaderDeviceManager(@Named("BleCardReaderDeviceManager") impl: BleCardReaderDeviceManagerImpl): DeviceConnector

    companion object {
        @Provides
        @Named("BleCardReaderDeviceManager")
        @Singleton
        fun provideBleCardReaderDeviceManagerImpl(impl: BleCardReaderDeviceManagerImpl): BleCardReaderDeviceManagerImpl {
            return impl
        }
    }
}
