package com.telletro.frontpad.util.math

import java.util.Locale

object BytesConvertor {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * A size in bytes as text in the largest unit that keeps it at 1 or more, e.g. 1536 gives
     * "1.50 KB".
     */
    @JvmStatic
    fun convertBytes(bytes: Long): String {
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.2f %s", value, UNITS[unit])
    }
}
