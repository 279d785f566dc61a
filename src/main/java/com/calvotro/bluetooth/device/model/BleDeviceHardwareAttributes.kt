/*
 * Collects the reader's GATT UUIDs as static constants; @JvmField lets Java read them as plain
 * fields.
 */
package com.calvotro.bluetooth.device.model

import java.util.UUID

/** GATT services and characteristics of the reader. */
class BleDeviceHardwareAttributes {
    companion object {
        /**
         * The five reader-specific UUIDs share one 128-bit value except for the last four hex
         * digits of the first group, which run from 0001 to 0005.
         */
        @JvmField val TEALEAF_BLE_SERVICE_UUID: UUID = UUID.fromString("6e400001-c600-4c1e-9a5b-0c1e00000001")
        @JvmField val TEALEAF_BLE_CHAR_UUID_RPC_IN: UUID = UUID.fromString("6e400002-c600-4c1e-9a5b-0c1e00000001")
        @JvmField val TEALEAF_BLE_CHAR_UUID_RPC_OUT: UUID = UUID.fromString("6e400003-c600-4c1e-9a5b-0c1e00000001")
        @JvmField val TEALEAF_BLE_CHAR_UUID_SB_CTRL_IN: UUID = UUID.fromString("6e400004-c600-4c1e-9a5b-0c1e00000001")
        @JvmField val TEALEAF_BLE_CHAR_UUID_SB_CTRL_OUT: UUID = UUID.fromString("6e400005-c600-4c1e-9a5b-0c1e00000001")
        /**
         * The remaining UUIDs are 16-bit short ids placed in the Bluetooth base UUID
         * 0000xxxx-0000-1000-8000-00805f9b34fb, with xxxx as the short id.
         */
        @JvmField val TEALEAF_BLE_DFU_SERVICE_UUID: UUID = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")
        /**
         * The battery and device information services and their characteristics use the standard
         * Bluetooth SIG numbers that match their names.
         */
        @JvmField val BATTERY_SERVICE: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")
        @JvmField val BATTERY_LEVEL: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")
        @JvmField val DEVICE_INFO__SERVICE: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
        @JvmField val MODEL_NUMBER: UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb")
        @JvmField val SERIAL_NUMBER: UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb")
        @JvmField val FIRMWARE_REVISION: UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")
        @JvmField val MANUFACTURE_NAME: UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb")
    }
}
