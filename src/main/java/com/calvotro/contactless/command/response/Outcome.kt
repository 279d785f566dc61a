/*
 * Maps outcome bytes 0x00 to 0x07 to constants; fromCode falls back to N_A, which
 * ContactlessResponse turns into END_APPLICATION when no EC status is present either.
 */
package com.calvotro.contactless.command.response

enum class Outcome(val code: Byte) {
    N_A(0x00.toByte()),
    SELECT_NEXT(0x01.toByte()),
    TRY_AGAIN(0x02.toByte()),
    APPROVED(0x03.toByte()),
    DECLINED(0x04.toByte()),
    ONLINE_REQUEST(0x05.toByte()),
    TRY_ANOTHER_INTERFACE(0x06.toByte()),
    END_APPLICATION(0x07.toByte());

    companion object {
        @JvmStatic
        fun fromCode(code: Byte): Outcome {
            for (item in values()) {
                if (item.code == code) {
                    return item
                }
            }
            return N_A
        }
    }
}
