/*
 * Maps card scheme bytes 0x00 to 0x07 to constants; fromCode scans them in declaration order and
 * returns N_A for any other byte.
 */
package com.calvotro.contactless.command.response

enum class Scheme(private val code: Byte) {
    N_A(0x00.toByte()),
    VISA_LEGACY(0x01.toByte()),
    PAYPASS(0x02.toByte()),
    PAYWAVE(0x03.toByte()),
    EXPRESSPAY(0x04.toByte()),
    JCB(0x05.toByte()),
    DPAS(0x06.toByte()),
    CUP(0x07.toByte());

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): Scheme {
            for (item in values()) {
                if (item.code == code) {
                    return item
                }
            }
            return N_A
        }
    }
}
