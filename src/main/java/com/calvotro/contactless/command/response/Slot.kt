/*
 * Maps slot bytes 0x0A to 0x0D to A through D; fromCode returns N_A for other bytes, so its
 * nullable result is never null.
 */
package com.calvotro.contactless.command.response

enum class Slot(private val code: Byte) {
    A(0x0A.toByte()),
    B(0x0B.toByte()),
    C(0x0C.toByte()),
    D(0x0D.toByte()),
    N_A(0x00.toByte());

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): Slot? {
            for (item in values()) {
                if (item.code == code) {
                    return item
                }
            }
            return N_A
        }
    }
}
