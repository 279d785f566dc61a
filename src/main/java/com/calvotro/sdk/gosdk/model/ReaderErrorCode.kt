/*
 * Lists the failures a card reader can report, from Bluetooth and connection problems to firmware
 * and key-injection errors, each tied to a wire string equal to its name. Gson maps these strings
 * through @SerializedName. The companion's encode and decode give the same mapping for untyped
 * values, and both rely on toString returning the wire value.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class ReaderErrorCode(val value: String) {
    @SerializedName("BLUETOOTH_OFF")
    BLUETOOTH_OFF("BLUETOOTH_OFF"),

    @SerializedName("READER_NOT_CONNECTED")
    READER_NOT_CONNECTED("READER_NOT_CONNECTED"),

    @SerializedName("READER_NOT_SUPPORTED")
    READER_NOT_SUPPORTED("READER_NOT_SUPPORTED"),

    @SerializedName("READER_NOT_PROVISIONED")
    READER_NOT_PROVISIONED("READER_NOT_PROVISIONED"),

    @SerializedName("READER_TAMPERED")
    READER_TAMPERED("READER_TAMPERED"),

    @SerializedName("READER_BATTERY_TOO_LOW")
    READER_BATTERY_TOO_LOW("READER_BATTERY_TOO_LOW"),

    @SerializedName("FAILED_TO_CONNECT")
    FAILED_TO_CONNECT("FAILED_TO_CONNECT"),

    @SerializedName("FAILED_TO_INITIALIZE")
    FAILED_TO_INITIALIZE("FAILED_TO_INITIALIZE"),

    @SerializedName("FAILED_TO_LOAD_READER_PARAMS")
    FAILED_TO_LOAD_READER_PARAMS("FAILED_TO_LOAD_READER_PARAMS"),

    @SerializedName("READER_ALREADY_CONNECTED")
    READER_ALREADY_CONNECTED("READER_ALREADY_CONNECTED"),

    @SerializedName("FAILED_TO_GET_SECURE_BOARD_TIME")
    FAILED_TO_GET_SECURE_BOARD_TIME("FAILED_TO_GET_SECURE_BOARD_TIME"),

    @SerializedName("FIRMWARE_DOWNLOAD_FAILED")
    FIRMWARE_DOWNLOAD_FAILED("FIRMWARE_DOWNLOAD_FAILED"),

    @SerializedName("BLE_FIRMWARE_UPDATE_FAILED")
    BLE_FIRMWARE_UPDATE_FAILED("BLE_FIRMWARE_UPDATE_FAILED"),

    @SerializedName("SP_FIRMWARE_UPDATE_FAILED")
    SP_FIRMWARE_UPDATE_FAILED("SP_FIRMWARE_UPDATE_FAILED"),

    @SerializedName("REMOTE_KEY_INJECTION_FAILED")
    REMOTE_KEY_INJECTION_FAILED("REMOTE_KEY_INJECTION_FAILED"),

    /**
     * A wire string that names no constant decodes to null, not to UNKNOWN_ERROR, so any fallback
     * is left to the caller.
     */
    @SerializedName("UNKNOWN_ERROR")
    UNKNOWN_ERROR("UNKNOWN_ERROR");

    public override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Gets the value to be sent over wire from this enum instance.
         * @param data A ReaderErrorCode enum instance.
         * @return The wire value.
         */
        fun encode(data: Any?): String? {
            // Anything other than a ReaderErrorCode, including a plain string, encodes to null
            // rather than being passed through.
            return if (data is ReaderErrorCode) {
                data.toString()
            } else {
                null
            }
        }

        /**
         * Gets the enum instance from a wire value.
         * @param data The value sent over wire.
         * @return A ReaderErrorCode enum instance.
         */
        fun decode(data: Any?): ReaderErrorCode? {
            // This is null when data is null, and the check below returns before the value is
            // used.
            val wireValueString = data?.toString()?.lowercase()
            return if (data != null) {
                // The text is compared in lowercase, so "reader_tampered" and "READER_TAMPERED"
                // both decode to READER_TAMPERED.
                values().find { (data == it) || (wireValueString == it.toString().lowercase()) }
            } else {
                null
            }
        }
    }
}
