/*
 * Builds a ROM metadata request from reader info. Model names and serial are copied as they are,
 * each firmware version string is flattened to an integer, and the build flavor is sent as
 * buildType.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo

data class RomMetaDataRequest(
    val mbModel: String,
    val mbVersion: Int?,
    val sbModel: String,
    val sbVersion: Int?,
    val buildType: String?,
    val serial: String?,
) {
    companion object {
        fun fromReaderInfo(readerInfo: ReaderInfo, buildFlavor: String): RomMetaDataRequest {
            val mbModel = readerInfo.readerType.modelName
            val sbModel = readerInfo.readerType.sbModelName
            val serial = readerInfo.serialNo

            // Dots are removed before parsing, so "1.2.3" becomes 123. A null version, or one that
            // fails to parse, gives -1.
            val mbVersion = try {
                readerInfo.bleFirmwareVersion?.replace(".", "")?.toInt() ?: -1
            } catch (e: Exception) {
                -1
            }
            // The second firmware version follows the same rule: dots removed, and -1 when it is
            // null or unparsable.
            val sbVersion = try {
                readerInfo.spFirmwareVersion?.replace(".", "")?.toInt() ?: -1
            } catch (e: Exception) {
                -1
            }

            return RomMetaDataRequest(
                mbModel = mbModel,
                mbVersion = mbVersion,
                sbModel = sbModel,
                sbVersion = sbVersion,
                buildType = buildFlavor,
                serial = serial
            )
        }
    }
}
