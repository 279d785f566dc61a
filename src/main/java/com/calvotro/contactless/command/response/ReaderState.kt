/*
 * Maps reader state bytes to constants; NONE is 0x00, while the fallback N_A is 0xFF, so fromCode
 * returns N_A both for 0xFF and for any unlisted byte.
 */
package com.calvotro.contactless.command.response

enum class ReaderState(private val code: Byte) {
    NONE(0x00.toByte()),
    NOT_READY(0x01.toByte()),
    IDLE(0x02.toByte()),
    READY_TO_READ(0x03.toByte()),
    PROCESSING(0x04.toByte()),
    CARD_READ_SUCCESSFULLY(0x05.toByte()),
    PROCESSING_ERROR(0x06.toByte()),
    N_A(0xFF.toByte());

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): ReaderState {
            for (item in values()) {
                if (item.code == code) {
                    return item
                }
            }
            return N_A
        }
    }
}
