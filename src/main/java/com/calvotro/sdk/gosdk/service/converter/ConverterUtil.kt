/*
 * Stateless converters between the SDK's own reader and card-application models and the v3 payment
 * client's DeviceInfo2 and ApplicationInfo types.
 */
package com.calvotro.sdk.gosdk.service.converter

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2

import java.util.LinkedHashMap

object ConverterUtil {
    fun mapReaderInfo(
        deviceInfo: DeviceInfo2?,
        isReachable: Boolean = false
    ): ReaderInfo {
        // A non-null deviceInfo is always mapped as a C600 reader, with a null battery level
        // becoming -1 and a null DFU flag becoming false.
        val reader = deviceInfo?.let { reader ->
            ReaderInfo.createReaderInfo(
                ReaderInfo.ReaderType.C600,
                reader.isConnected(),
                reader.serialNumber(),
                reader.bluetoothIdentifier(),
                reader.bluetoothName()
            ).also {
                it.battery = reader.batteryLevel() ?: -1
                it.isDfuMode = reader.isDfuMode() ?: false
                it.bleFirmwareVersion = reader.bleFirmwareVersion()
                it.spFirmwareVersion = reader.spFirmwareVersion()
                it.isReachable = isReachable
            }
        }

        // Without device info an empty TeaLeaf reader is returned
        return reader ?: ReaderInfo.createTeaLeafReaderType("", "")
    }

    /**
     * Only the Bluetooth identifier, Bluetooth name, connection flag and DFU flag are copied, so
     * serial number, battery and firmware versions are lost.
     */
    fun mapTeaLeaf(readerInfo: ReaderInfo): DeviceInfo2 =
        DeviceInfo2().apply {
            setBluetoothIdentifier(readerInfo.bluetoothIdentifier)
            setBluetoothName(readerInfo.bluetoothName)
            setConnected(readerInfo.isConnected)
            setDfuMode(readerInfo.isDfuMode)
        }

    fun mapAppIdentifiers(map: LinkedHashMap<String, AppIdentifier>): Array<ApplicationInfo> {
        // Array needs a value for every slot, so placeholders are created first and the loop
        // replaces each one.
        val result: Array<ApplicationInfo> = Array(map.size) {
            ApplicationInfo()
        }
        var n = 0
        // LinkedHashMap iterates in insertion order, so the array keeps that order and drops the
        // keys.
        for (appInfo in map.values) {
            result[n] = ApplicationInfo()
                .setAid(appInfo.aid)
                .setLabel(appInfo.label)
            n++
        }

        return result
    }

    /**
     * Only aid and label come from the ApplicationInfo, and the other two arguments are fixed at
     * null and true.
     */
    fun mapCardApplication(applicationInfo: ApplicationInfo): AppIdentifier =
        AppIdentifier(
            applicationInfo.getAid(),
            applicationInfo.getLabel(),
            null,
            true
        )
}
