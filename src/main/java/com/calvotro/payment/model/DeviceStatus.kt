/*
 * Decodes one status byte into a provisioning state and five flag bits, then answers from those
 * flags whether a key scheme or a track data format is allowed.
 */
package com.calvotro.payment.model

class DeviceStatus(statusByte: Byte) {

    enum class ProvisionState(private val code: Byte) {
        NOT_PROVISIONED(0),
        MANUFACTURED(1),
        PROVISIONED(2),
        UNKNOWN(-1);

        companion object {
            fun fromCode(code: Byte): ProvisionState {
                for (it in values()) {
                    if (it.code == code) {
                        return it
                    }
                }
                // Masked values that match no entry, such as 3, fall back here.
                return UNKNOWN
            }
        }
    }

    val state: ProvisionState
    val bit4: Boolean
    val bit8: Boolean
    val bit16: Boolean
    val bit32: Boolean
    val bit64: Boolean

    init {
        // The two lowest bits hold the provisioning state, the higher bits are single flags.
        state = ProvisionState.fromCode((statusByte.toInt() and 0x03).toByte())
        // Example: 0x4A gives PROVISIONED (0x4A and 3 = 2), bit8 and bit64 true, the other flags
        // false.
        bit4 = statusByte.toInt() and 0x4 > 0
        bit8 = statusByte.toInt() and 0x8 != 0
        bit16 = statusByte.toInt() and 0x10 != 0
        bit32 = statusByte.toInt() and 0x20 != 0
        bit64 = statusByte.toInt() and 0x40 != 0
    }

    fun isAllowedFor(keyScheme: KeyScheme): Boolean {
        // TRANSARMOR depends on bit16; every other scheme depends on bit8.
        return if (keyScheme == KeyScheme.TRANSARMOR) {
            bit16
        } else {
            bit8
        }
    }

    fun isAllowedFormat(format: TrackDataFormat?): Boolean {
        // A null format is never allowed; FORMAT_4 needs bit64, every other format needs bit32.
        return if (format == null) {
            false
        } else if (format == TrackDataFormat.FORMAT_4) {
            bit64
        } else {
            bit32
        }
    }
}
