/*
 * Single-bit masks for testing a capability word: SRED is bit 0 and NO_BIN_WHITELIST is bit 1.
 */
package com.calvotro.payment.core.sb.protocol

/** Bits of the capability word a secure board reports (DeviceInfo2.capabilityId). */
class DeviceCapabilities {
    enum class EntryModeFlags(val mask: Int) {
        SRED(1),
        NO_BIN_WHITELIST(1 shl 1)
    }
}
