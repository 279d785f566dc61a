/*
 * Accepts zip entries whose name contains the fixed firmware binary name, at any path depth.
 */
package com.calvotro.bluetooth.device.core

import java.util.zip.ZipEntry

internal object FirmwareEntryFilter : (ZipEntry) -> Boolean {
    override fun invoke(entry: ZipEntry) = "bayleaf_sb_app_flash_2mbit_signed.bin" in entry.name
}
