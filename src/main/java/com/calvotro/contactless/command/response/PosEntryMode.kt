/*
 * Maps POS entry mode bytes to constants; fromCode returns N_A for any unlisted byte. High codes
 * such as 0x90 compare correctly because both sides pass through toByte. legacyCode returns the
 * same byte.
 */
package com.calvotro.contactless.command.response

enum class PosEntryMode(val code: Byte) {
    N_A(0x00.toByte()),
    MANUAL(0x01.toByte()),
    CONTACT(0x05.toByte()),
    CTLSS_EMV_MODE(0x07.toByte()),
    FALLBACK(0x80.toByte()),
    MAG_STRIPE(0x90.toByte()),
    CTLSS_MAG_STRIPE(0x91.toByte()),
    CTLSS_LEGACY(0x98.toByte());

    /**
     * @return legacy pos entry mode
     */
    val legacyCode: Byte
        get() = code

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): PosEntryMode {
            for (item in values()) {
                if (item.code == code) {
                    return item
                }
            }
            return N_A
        }
    }
}
