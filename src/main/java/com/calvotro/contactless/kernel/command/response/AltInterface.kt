/*
 * Decodes the alternative-interface byte; unknown values fall back to N_A.
 */
package com.calvotro.contactless.kernel.command.response

/** Interface the kernel asks to try instead. */
enum class AltInterface(val code: Byte) {
    N_A(0),
    CONTACT_CHIP(1),
    MAGSTRIPE(2),
    CONTACT_OR_MAGSTRIPE(3);

    companion object {
        /**
         * values()[0] is N_A, so a byte of 9 reads as no alternative.
         */
        @JvmStatic
        fun fromCode(code: Byte): AltInterface = values().firstOrNull { it.code == code } ?: values()[0]
    }
}
