/*
 * Supplies fixed configuration objects for the payment device, the terminal kernel and Bluetooth,
 * each as an anonymous singleton implementation. Nearly all of the values are constants. Only the
 * build flavor changes with the environment, and it is read on each call rather than captured when
 * the object is created.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules

import com.calvotro.bluetooth.device.BluetoothConfigProfile
import com.calvotro.reader.TerminalConfig
import com.calvotro.payment.data.PaymentDeviceInfo
import com.calvotro.payment.device.ByteSource
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.TrackDataFormat
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ConfigProfileModule {

    @Singleton
    @Provides
    fun provideConfigurationProfile(): PaymentDeviceInfo {
        return object : PaymentDeviceInfo {
            /**
             * The only supported connection type reported is BLE.
             */
            override fun getSupportedDevice(): DeviceInfo2.ConnectionType {
                return DeviceInfo2.ConnectionType.BLE
            }

            override fun getBuildFlavor(): DeviceInfo2.BuildFlavor {
                // Production and certification environments report the USER flavor; every other
                // environment reports ENG.
                return if (EnvironmentUtil.isProdOrCertEnv)
                    DeviceInfo2.BuildFlavor.USER else DeviceInfo2.BuildFlavor.ENG
            }
        }

    }

    @Singleton
    @Provides
    fun provideKernelConfigProfile(): TerminalConfig {
        return object : TerminalConfig {
            override fun isInteracL3TestingEnabled(): Boolean {
                return false
            }
            override val cardEmulationHandler: ByteSource?
                get() = null

            override fun isApduTraceEnabled(): Boolean {
                return false
            }

            override fun getOverridePinBlockType(): TrackDataFormat? {
                return null
            }

            override val overrideTxCurrencyCode: Int
                get() = 0

            /**
             * The value is in seconds, as the property name states.
             */
            override val removeCardTimeoutInSecs: Int
                get() = 30

            override fun isSbLogsDisabled(): Boolean {
                return false
            }
        }
    }

    @Singleton
    @Provides
    fun provideBluetoothConfigProfile(): BluetoothConfigProfile {
        // The three settings are fixed: isKeepSBOn and isLateInsertScanEnabled return false, and
        // getUsbTimeOutInSeconds returns 60 seconds.
        return object : BluetoothConfigProfile {
            override fun isKeepSBOn(): Boolean {
                return false
            }

            override fun getUsbTimeOutInSeconds(): Int {
                return 60
            }

            override fun isLateInsertScanEnabled(): Boolean {
                return false
            }
        }
    }

}
