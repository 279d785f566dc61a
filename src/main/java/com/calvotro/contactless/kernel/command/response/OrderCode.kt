/*
 * Decodes the order byte; unknown values fall back to N_A.
 */
package com.calvotro.contactless.kernel.command.response

/** Which online response data the kernel needs after an online request. */
enum class OrderCode(val code: Byte) {
    N_A(0),
    EMV_DATA(1),
    ANY(2);

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): OrderCode = values().firstOrNull { it.code == code } ?: values()[0]
    }
}
