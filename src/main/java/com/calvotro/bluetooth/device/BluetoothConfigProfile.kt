package com.calvotro.bluetooth.device

/**
 * Interface that defines various Bluetooth parameters to configure Bluetooth communication as per
 * specific needs.
 */
interface BluetoothConfigProfile {
    /**
     * @return USB timeout in seconds.
     */
    fun getUsbTimeOutInSeconds(): Int

    /**
     * Whether the SmartBattery should be kept on.
     */
    fun isKeepSBOn(): Boolean

    /**
     * @return `true` if late insertion scan is enabled.
     */
    fun isLateInsertScanEnabled(): Boolean
}
