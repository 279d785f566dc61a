/*
 * Maps three break modes to one-byte codes and back. fromByte checks every constant in declaration
 * order and returns the first whose code matches.
 */
package com.calvotro.contactless.command

import java.security.InvalidParameterException

enum class CtlsAppSelectionBreakMode(private val value: Byte) {
    ALWAYS(0x0.toByte()),
    NEVER(0x1.toByte()),
    ON_MULTIPLE_AIDS(0x2.toByte());

    fun toByte(): Byte {
        return value
    }

    companion object {
        @JvmStatic
        fun fromByte(value: Byte): CtlsAppSelectionBreakMode {
            for (item in values()) {
                if (item.toByte() == value) {
                    return item
                }
            }
            // Reached only when no constant's code equals the byte, for example 0x3.
            throw InvalidParameterException("invalid byte to cast to CtlsAppSelectionBreakMode")
        }
    }
}
