/*
 * Maps CVM result bytes 0x00 to 0x04 to enum constants; fromCode scans all constants and returns
 * N_A for any other byte.
 */
package com.calvotro.contactless.command.response

enum class CvmMethod(private val code: Byte) {
    N_A(0x00.toByte()),
    ONLINE_PIN(0x01.toByte()),
    CONFIRMATION_CODE_VERIFIED(0x02.toByte()),
    OBTAIN_SIGNATURE(0x03.toByte()),
    NO_CVM(0x04.toByte());

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): CvmMethod {
            for (item in values()) {
                if (item.code == code) {
                    return item
                }
            }
            return N_A
        }
    }
}
