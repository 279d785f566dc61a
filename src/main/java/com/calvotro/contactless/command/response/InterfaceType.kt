/*
 * Names the interface bit values, which serve both as single codes and as bits of a mask.
 */
package com.calvotro.contactless.command.response

import kotlin.experimental.and

enum class InterfaceType(val code: Byte) {
    N_A(0x00.toByte()),
    CL_ANY(0x01.toByte()),
    CL_TYPE_EMV(0x04.toByte()),
    MANUAL(0x20.toByte()),
    CONTACT(0x40.toByte()),
    MAGSTRIPE((0x80).toByte());

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): InterfaceType {
            // Matches the whole byte, so a combined mask such as 0x41 yields N_A.
            for (item in values()) {
                if (item.code == code) {
                    return item
                }
            }
            return N_A
        }

        @JvmStatic
        fun fromMask(mask: Byte): List<InterfaceType> {
            // Returns every constant whose bit is set; N_A, with code 0, is never included, so
            // 0x41 gives CL_ANY and CONTACT.
            val types = ArrayList<InterfaceType>()
            for (item in values()) {
                if ((item.code and mask) != 0.toByte()) {
                    types.add(item)
                }
            }
            return types
        }
    }
}
