package com.calvotro.payment.data

import com.calvotro.payment.model.DeviceInfo2

/**
 * Contract for the methods necessary to retrieve information about the device.
 *
 */
interface PaymentDeviceInfo {
    /**
     * @return the connection type of the supported device
     */
    fun getSupportedDevice() : DeviceInfo2.ConnectionType

    /**
     * @return the build flavor of the device
     */
    fun getBuildFlavor() : DeviceInfo2.BuildFlavor

}
